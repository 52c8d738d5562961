/*
 * Shows a popup that maps each entry of a scene state to a mixer track and writes the chosen
 * mappings into a scene snapshot. The constructor builds one shared list of choices: a "None"
 * placeholder keyed -1, then every mixer channel keyed by its route index. It also builds one
 * integer model and one row panel per state entry, and seeds the models from the snapshot through
 * refreshTargets. Whenever the scroll pane's bounds change, layoutTargets arranges the rows two
 * per line and groups them by entry type. Pressing Apply rebuilds the snapshot's entries from the
 * models, keeping only those with a value of zero or more.
 */
package blob.scene;

import blob.cells.ActionsGroup;
import blob.app2.App;
import blob.mixer14.Channel;
import blob.widget2.Label;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.choice.Holder;
import blob.icons.Icons;
import blob.mixer14.ChannelList;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.ColumnLayout;
import blob.menu3.MenuItem;
import blob.mixer37.MixerBase;
import blob.widget3.ActorPanel;
import blob.popup.AbstractPopup;
import blob.props.SimpleProperty;
import blob.member.Member;
import blob.scene4.SceneSnapshot;
import blob.scene4.SceneState;
import blob.scroll.ScrollPane;
import blob.scroll.ScrollPaneY;
import blob.text.Numbers;
import blob.channels2.SourcePicker;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.element.LayoutItem;
import blob.ui.tabs.Spacer;

import java.util.ArrayList;
import java.util.List;

final class ChannelRemapPage extends AbstractPopup implements ClickListener {
    private final ScrollPane channelView;
    /**
     * Holds one panel per state entry, in the order of scopeRef.entries, so index i here, in
     * targetSelectors and in scopeRef.entries all refer to the same entry.
     */
    private final List<ChannelTarget> targetPanels;
    private final ActionsGroup.ActionList folderSelector;
    private final SceneState scopeRef;
    /**
     * Each model holds the route index of the chosen track, or -1 when no track is chosen; the
     * value is shared with the row's SourcePicker.
     */
    private final List<Model<Integer>> targetSelectors;
    private final MixerBase<?> mixer;
    private final SceneSnapshot scopeData;

    public ChannelRemapPage(final ScreenManager c, final MixerBase<?> mixer, final SceneState scopeRef, final SceneSnapshot data) {
        super(c);
        this.channelView = new ScrollPaneY(this.screenMgr) {
            @Override
            public final void onBoundsChanged() {
                // Rows are laid out from the pane's current origin and width before the pane runs
                // its own bounds handling.
                ChannelRemapPage.this.layoutTargets(originX, originY, boundsWidth);
                super.onBoundsChanged();
            }
        };
        this.targetPanels = new ArrayList<>();
        // The list's single item has id 0, which is the index onClick acts on.
        this.folderSelector = new ActionsGroup.ActionList(this.screenMgr, new MenuItem[]{new MenuItem(0, "Apply", "folder", 0)});
        this.targetSelectors = new ArrayList<>();
        this.scopeData = data;
        this.mixer = mixer;
        this.scopeRef = scopeRef;
        this.setTitle("Remap channels");
        // The placeholder uses key -1, the same value refreshTargets and the "None" menu write and
        // onClick skips, so -1 shows as "None" in every picker.
        final Track value = Track.createNamed("None");
        final List<Holder<Track>> items = new ArrayList<>();
        items.add(Holder.of(value, -1));
        for (final Track ch : mixer.channels) {
            // Keying by route.index makes a selector's value directly usable by Member.of in
            // onClick.
            items.add(Holder.of(ch, ch.route.index));
        }
        final Holder<Track>[] targets = items.toArray(new Holder[0]);
        // The models must exist before refreshTargets runs, because it writes into them by index.
        for (int i = 0; i < scopeRef.entries.size(); ++i) {
            this.targetSelectors.add(SimpleProperty.create(0));
        }
        this.refreshTargets();
        for (int j = 0; j < scopeRef.entries.size(); ++j) {
            // Every row gets the same choices array but its own model, so picking in one row
            // changes only that entry's value.
            final ChannelTarget target = new ChannelTarget(c, scopeRef.entries.get(j), targets, this.targetSelectors.get(j), mixer);
            this.targetPanels.add(target);
            this.channelView.addChild(target);
        }
        // Clicks on the Apply item reach onClick on this page.
        this.folderSelector.listener = this;
        this.addChild(this.channelView);
        this.addChild(this.folderSelector);
    }

    @Override
    public final void fillMenu(final MenuItem menu) {
        menu.addItem(0, "All", Icons.DEFAULT, 0);
        menu.addItem(1, "None", Icons.DEFAULT, 0);
    }

    @Override
    public final void menuItemSelected(final int item, final blob.scene5.Actor app) {
        // Item 0 is "All": the state is applied to the snapshot and mixer, then the selectors are
        // reloaded from the updated snapshot. Item 1 is "None" and clears every row to -1.
        if (item == 0) {
            this.scopeRef.applyTo(this.scopeData, this.mixer);
            this.refreshTargets();
        } else if (item == 1) {
            for (final Model<Integer> selector : this.targetSelectors) {
                selector.setValue(-1, this);
            }
        }
    }

    @Override
    public final float contentWidthFor(final float widthHint) {
        // Content takes 80% of the offered width; a 1000-wide hint gives 800.
        return widthHint * 0.8f;
    }

    @Override
    public final float contentHeightFor(final float widthHint, final float heightHint) {
        return heightHint * 0.9f;
    }

    /**
     * Builds a column of two-wide rows at origin (n, n2) with width z. Rows are grouped by the
     * entry's ref.type, and a spacer goes before each new type. For types A, A, A, B the rows come
     * out as [A, A], [A], a spacer, then [B].
     */
    final void layoutTargets(final float n, final float n2, final float z) {
        final LinearLayout builder = new ColumnLayout(0, Metrics.gap);
        builder.crossAlign = 1;
        if (!this.targetPanels.isEmpty()) {
            int source = this.scopeRef.entries.get(0).ref.type;
            HorizontalLayout subGrid = new HorizontalLayout(2, Metrics.gap * 4.0f);
            int rowCount = 0;
            for (int i = 0; i < this.targetPanels.size(); ++i) {
                final int newSource;
                // Add separator if source is different
                if ((newSource = this.scopeRef.entries.get(i).ref.type) != source) {
                    source = newSource;
                    // A partly filled row is closed before the spacer, so a row never mixes two
                    // types. When the previous row was just flushed, only the spacer is added.
                    if (rowCount > 0) {
                        builder.addChild(subGrid.build());
                        subGrid = new HorizontalLayout(2, Metrics.gap * 4.0f);
                        rowCount = 0;
                    }
                    builder.addChild(new Spacer(this.screenMgr, Metrics.gap * 2.0f));
                }
                subGrid.addChild(this.targetPanels.get(i));
                ++rowCount;
                // Flushes the grid after every second entry of a row and after the last one. With
                // five entries of one source the rows hold 2, 2 and 1.
                if ((rowCount == 2) || (i + 1 == this.targetPanels.size())) {
                    builder.addChild(subGrid.build());
                    subGrid = new HorizontalLayout(2, Metrics.gap * 4.0f);
                    rowCount = 0;
                }
            }
        }
        // The column's height is fixed at 100000 instead of being taken from the pane.
        builder.build().setBounds(n, n2, z, 100000.0f);
    }

    @Override
    public final void layoutContent(final float positionX, final float positionY, final float arc, final float focusX) {
        // The scroll view fills the centre and the Apply list is docked along the bottom at one
        // row height.
        final DockLayout layout = new DockLayout(Metrics.gap * 2.0f);
        layout.center = this.channelView;
        this.folderSelector.setPreferredHeight(Metrics.rowHeight);
        layout.setBottom(this.folderSelector);
        layout.build().setBounds(positionX, positionY, arc, focusX);
    }

    /**
     * For each state entry, searches the snapshot for entries with an equal ref and uses the first
     * one whose target resolves against the mixer's channel list. The selector is set to that
     * track's route index. If nothing matches or nothing resolves, the selector is set to -1.
     */
    private void refreshTargets() {
        final ChannelList<?> routing = this.mixer.model.channelList;
        for (int i = 0; i < this.scopeRef.entries.size(); ++i) {
            final Member hardwareInput = this.scopeRef.entries.get(i).ref;
            boolean found = false;
            for (final SceneSnapshot.SnapshotEntry remap : this.scopeData.entries) {
                if (!remap.ref.equals(hardwareInput)) {
                    continue;
                }
                Track mixerChannel;
                try {
                    if (false) {
                        throw (Member.NotFoundException) null;
                    }
                    if (false) {
                        throw (Member.InvalidException) null;
                    }
                    mixerChannel = remap.target.resolve(routing, this.mixer);
                } catch (Member.NotFoundException | Member.InvalidException ex) {
                    // A target that fails to resolve does not end the search; later snapshot
                    // entries with the same ref are still tried.
                    continue;
                }
                this.targetSelectors.get(i).setValue(mixerChannel.route.index, this);
                found = true;
                break;
            }
            if (!found) {
                this.targetSelectors.get(i).setValue(-1, this);
            }
        }
    }

    @Override
    public final void onClick(final int index) {
        if (index == 0) {
            // The snapshot is rebuilt from scratch, so entries left at -1 are dropped. Each kept
            // mapping carries the state entry's ref and scope plus a Member built from the
            // selected route index.
            this.scopeData.entries.clear();
            final ChannelList<?> routing = this.mixer.model.channelList;
            for (int i = 0; i < this.scopeRef.entries.size(); ++i) {
                final SceneState.StateEntry selectedChannel = this.scopeRef.entries.get(i);
                final int targetId;
                if ((targetId = this.targetSelectors.get(i).getValue().intValue()) >= 0) {
                    final Member output = Member.of(routing, targetId);
                    this.scopeData.entries.add(new SceneSnapshot.SnapshotEntry(selectedChannel.ref, output, selectedChannel.scope));
                }
            }
            this.requestFocus();
        }
    }

    /**
     * One row of the page: a title with the entry's type, number and name, an arrow, and a picker
     * bound to the entry's model.
     */
    static final class ChannelTarget extends ActorPanel {
        Label titleLabel;
        SourcePicker target;
        Label arrowLabel;

        public ChannelTarget(final ScreenManager hi, final SceneState.StateEntry selectedChannel, final Holder<Track>[] targets, final Model<Integer> output, final MixerBase<?> mixer) {
            super(hi);
            this.arrowLabel = new Label(this.screenMgr, "->");
            // The offset is shown 1-based, so an offset of 0 is displayed as 1.
            final String title = Channel.typeName(selectedChannel.ref.type) + " " + Numbers.toText(selectedChannel.ref.offset + 1);
            (this.target = new SourcePicker(hi, "Target for " + selectedChannel.name)).loadSources(output, targets, mixer);
            this.titleLabel = new Label(hi, title + "\n" + selectedChannel.name);
            this.arrowLabel.setPreferredHeight(Metrics.rowHeight * 0.4f);
            this.target.setPreferredHeight(Metrics.rowHeight * 1.5f);
            this.titleLabel.setPreferredHeight(Metrics.rowHeight * 1.5f);
            this.addChild(this.arrowLabel);
            this.addChild(this.titleLabel);
            this.addChild(this.target);
        }

        @Override
        public final LayoutItem createScene() {
            // Display order is title, arrow, picker, which differs from the order the children
            // were added in.
            final LinearLayout builder = new HorizontalLayout(2, Metrics.gap);
            builder.addChild(this.titleLabel);
            builder.addChild(this.arrowLabel);
            builder.addChild(this.target);
            return builder.build();
        }
    }
}
