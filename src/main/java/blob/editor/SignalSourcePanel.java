/*
 * A popup for choosing a track's signal source from a two-level list: sendsRow lists the source
 * groups by name, and mainRow lists the items of the chosen group. The Routable given to bind
 * supplies a primary index model for the chosen item and, optionally, a secondary model for the
 * group id. The panel listens to both, and when another sender changes them it finds the matching
 * group and selects it in sendsRow. A change of the group selection rebuilds mainRow on the main
 * thread and marks the current item when the shown group is the current one. A click in mainRow
 * writes the group id and the item index back through the models with this as sender, so the panel
 * ignores its own echo.
 */
package blob.editor;

import blob.adapter2.DataAdapter;
import blob.panels.PanelBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.tree.StringListView;
import blob.mixer37.MixerBase;
import blob.popup.AbstractPopup;
import blob.routing17.Item;
import blob.routing17.Routable;
import blob.routing17.TrackList;
import blob.screen2.ScreenManager;
import blob.timing2.SyncRunnable;
import blob.track.Track;
import blob.ui.ClickListener;
import blob.ui.Metrics;

public final class SignalSourcePanel extends AbstractPopup implements ClickListener, DataListener {

    /**
     * Set by bind and null before it, which is why dispose checks it.
     */
    private Model<Integer> sourceIndex;
    /**
     * May be null when the binding has no secondary index; groups are then found by searching item
     * indices instead.
     */
    private Model<Integer> groupSelector;
    private final StringListView sendsRow = new StringListView(screenMgr);
    private final StringListView mainRow = new StringListView(screenMgr);
    /**
     * The position in sources of the group selected in sendsRow; every change to it rebuilds
     * mainRow.
     */
    private final Model<Integer> selectedIndex = DataAdapter.of(0);
    private final TrackList<? extends Item> sources;
    private blob.routing17.Track<?> currentSource;
    private MixerBase<?> channel;

    public static SignalSourcePanel create(ScreenManager screenManager, Track track, TrackList<? extends Item> sources) {
        // Stereo tracks use the list returned by alternate().
        if (track.route.stereo) {
            sources = sources.alternate();
        } return new SignalSourcePanel(screenManager, sources);
    }

    public SignalSourcePanel(ScreenManager screenManager, TrackList<? extends Item> sources) {
        super(screenManager);
        this.sources = sources;
        setTitle("Signal Source");

        addChild(sendsRow);
        addChild(mainRow);

        mainRow.selectionListener = this;

        sendsRow.bindSelection(selectedIndex);
        // Names are added in the same order as sources, so position i in sendsRow is
        // sources.get(i).
        for (blob.routing17.Track group : sources) {
            sendsRow.addValue(group.name);
        }
        selectedIndex.addListener(new SourceChangeListener());
    }

    public final void setTrackTitle(Track track, String name) {
        // For example, an empty name gives "Signal Source - " plus the track, and a name "Kick"
        // appends ": Kick".
        if (name.isEmpty()) {
            setTitle("Signal Source - " + track.toString());
        } else
            setTitle("Signal Source - " + track.toString() + ": " + name);
    }

    public final void bind(Routable binding, MixerBase<?> channel) {
        this.channel = channel;
        this.sourceIndex = binding.getPrimaryIndex();
        this.groupSelector = binding.getSecondaryIndex();
        this.sourceIndex.addListener(this);
        if (groupSelector != null) {
            this.groupSelector.addListener(this);
        }
        // The first sync passes null as sender so the guard against this panel's own changes does
        // not skip it.
        onSourceChanged(sourceIndex.getValue(), null);
    }

    @Override
    public final void dispose() {
        super.dispose();
        if (sourceIndex != null) {
            sourceIndex.removeListener(this);
        }
        if (groupSelector != null) {
            groupSelector.removeListener(this);
        }
    }

    @Override
    public final void layoutContent(float x, float y, float w, float h) {
        LinearLayout sourceArea = new HorizontalLayout(2, Metrics.gap);
        sourceArea.crossSizeMode = 1;
        sourceArea.addChild(sendsRow);
        sourceArea.addChild(mainRow);
        sourceArea.build().layout(x, y, w, h);
    }

    @Override
    public final void onClick(int selection) {
        int i = selectedIndex.getValue();
        blob.routing17.Track group = sources.get(i);
        // selection is a position in the group's children, the same order in which mainRow was
        // filled.
        Item item = (Item) group.children.get(selection);
        currentSource = group;

        if (groupSelector != null) {
            // The group id is written before the item index, and with this as sender
            // onSourceChanged ignores both writes.
            groupSelector.setValue(group.id, this);
        }

        sourceIndex.setValue(item.index, this);
        requestFocus();
    }

    private void onSourceChanged(Integer value, Object sender) {
        // Skips changes made by the panel itself in onClick, so a click does not trigger a second
        // selection.
        if (sender == this) return;
        int i;
        if (groupSelector != null) {
            int currentGroup =  groupSelector.getValue();
            for (i = 0; i < sources.size(); ++i) {
                blob.routing17.Track group = sources.get(i);
                if (group.id == currentGroup) {
                    // With a group selector, a group must match the current id and also contain
                    // the current source index as a child id.
                    if (group.getChildById(sourceIndex.getValue()) != null) {
                        currentSource = group;
                        selectedIndex.setValue(i, this);
                        break;
                    }
                }
            }
        } else
            for (i = 0; i < sources.size(); ++i) {
                blob.routing17.Track route = sources.get(i);
                for (int j = 0; j < route.children.size(); ++j) {
                    Item source = (Item) route.children.get(j);
                    if (source.index == value) {
                        currentSource = route;
                        selectedIndex.setValue(i, this);
                        break;
                    }
                }
            }
    }

    @Override
    public final void dataChanged(Object data, Object sender) {
        onSourceChanged((Integer) data, sender);
    }

    final class SourceChangeListener implements DataListener {

        private void rebuildSources(Integer groupIndex) {
            // The rebuild is wrapped in a SyncRunnable and run on the main thread because it
            // replaces mainRow's items.
            new SyncRunnable(() -> {
                mainRow.clearItems();
                blob.routing17.Track selectedRoute = sources.get(groupIndex);
                int i = 0;
                int selectedChannel = sourceIndex.getValue();
                // The item is marked only when the shown group is currentSource, so the same index
                // in another group is not highlighted.
                boolean sameDest = currentSource == selectedRoute;
                for (Object entry : selectedRoute.children) {
                    Item send = (Item) entry;
                    PanelBase sa = new PanelBase(screenMgr);
                    // Each item gets a PanelBase bound to it with null, -1 and the channel.
                    sa.bind(send, null, -1, channel);
                    mainRow.addItem(sa);
                    if (sameDest && send.index == selectedChannel) {
                        mainRow.select(i);
                    }
                    ++i;
                }
            }).runOnMainThread();
        }

        @Override
        public final void dataChanged(Object data, Object sender) {
            rebuildSources((Integer) data);
        }
    }
}
