/*
 * Builds the automix page. On load it subscribes to code 6, looks up the mixer's automix section
 * and shows an AutomixSection, or navigates back if there is none. The section builds one
 * AutomixStrip per lane whenever its selection model reports a change, and each strip splits its
 * lane's sends into AutomixStrips groups whose size follows the panel height. Clicking a group
 * writes an AutomixState (lane, first send, count) into one shared Model. That updates every
 * group's label and rebinds AutomixRows, the pooled AutomixChannelStrip cells below. The menu item
 * with id 0 opens AutomixSettings.
 */
package blob.screens;

import blob.adapter2.DataAdapter;
import blob.anim.Button;
import blob.choice.Holder;
import blob.screen.DesktopScreen;
import blob.percent.FaderView;
import blob.paramlisten.GuardedLogger;
import blob.widget.Indicator;
import blob.widget2.Label;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.LinearLayout2;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.menu3.MenuItem;
import blob.mixer37.MixerBase;
import blob.mixer37.PrefKeys;
import blob.mixer32.ChannelListener;
import blob.mixer11.Channel;
import blob.mixer11.Lane;
import blob.mixer11.Mixer;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.element.LayoutItem;
import blob.mixer34.ChangeListener;
import blob.mixer34.Node2;
import blob.factory6.BaseComponent;
import blob.mixer13.ParamKeys;
import blob.channels2.SourcePicker;
import blob.popup.AbstractPopup;
import blob.settings5.SettingsList;
import blob.scene5.Actor;
import blob.scene5.ActorPool;
import blob.screen2.ScreenManager;
import blob.pages4.SettingsGroupPanel;
import blob.selectors.SignalBase;
import blob.slider.BaseSlider;
import blob.slider.DecibelSlider;
import blob.timing2.SyncRunnable;
import blob.ui.tabs.Spacer;
import blob.buttons.ToggleButton;
import blob.gesture.TouchButton;
import blob.track.Track;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.util.Supplier;
import blob.widget3.ActorPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * Automix page. Shows the lanes of the mixer's automix section
 * ({@link PrefKeys#AUTOMIX}) above the controls of the currently
 * selected group of channels. If the mixer has no such section the
 * page goes back. The menu's "Settings" item opens
 * {@link AutomixSettings}.
 */
public final class AutomixPage extends BaseComponent {
    /**
     * Null until a load finds an automix section; unload disposes it but keeps the reference.
     */
    private AutomixSection section;
    /**
     * Read from the mixer document on each load and passed to the settings popup.
     */
    private Mixer session;
    /** The channel listener the automix meters (code 6) were subscribed on in load; unload unsubscribes on it. */
    private ChannelListener subscription;

    public AutomixPage(DesktopScreen desktop) {
        super(desktop, 0x47);
    }

    @Override
    public void handleMenu(MenuItem menu) {
        // Id 0 here is the id handleEvent checks before opening the settings popup.
        menu.addItem(0, "Settings", "gear", 0);
    }

    @Override
    public boolean handleEvent(int id, Actor item) {
        // Other ids return false, so they are left to other handlers.
        if (id != 0) return false;
        new AutomixSettings(layout, session).show();
        return true;
    }

    @Override
    public void load() {
        layout.showMessage("Automix");
        layout.showWarning((String) null);

        (subscription = mixer.getTransport().createCodec()).onNoteOn(6, new int[0]);
        // The lookup comes after the subscription is sent, so unload has a subscription to undo
        // even when the page navigates back.
        session = mixer.document.get(PrefKeys.AUTOMIX);
        if (session == null) {
            // When the document has no automix entry, no section panel is created.
            layout.navigateBack();
        } else {
            // A new section is built on each load that finds a section.
            section = new AutomixSection(layout, session, mixer);
            layout.handleSelectionOf(section);
        }
    }

    @Override
    public void unload() {
        // The section is disposed but not cleared; the next successful load replaces it.
        if (section != null) {
            section.dispose();
        }
        // load sets subscription before doing anything else, so this returns early only if load
        // never ran.
        if (subscription == null) return;
        subscription.onNoteOff(6, new int[0]);
    }

    /**
     * Lanes across the top, the channel cells of the selected group
     * below. The selection {@link Model} holds which lane and channel
     * group the cells show; groups set it on click and this section
     * rebinds the cells when it changes.
     */
    static final class AutomixSection extends ActorPanel implements DataListener {
        /**
         * Pooled channel cells for the selected group; they are rebound whenever the selection
         * changes.
         */
        private final AutomixRows rows = new AutomixRows(screenMgr);
        /**
         * Shared selection of lane and send range. It starts null and is handed to every
         * AutomixStrip, whose groups both set it and watch it.
         */
        private final Model<AutomixState> selection = DataAdapter.of(null);
        private final MixerBase<?> owner;
        /**
         * The section's selection model, or null. When it is null, refresh builds the strips once
         * with value 1 and nothing rebuilds them later.
         */
        private final Model<Integer> mode;
        private Mixer session;
        private final List<AutomixStrip> strips = new ArrayList<>();
        /**
         * Rebuilds the lane strips on the main thread: it drops the old strips, selects the first
         * lane's first group, adds one new strip per lane and, if the section is already laid out,
         * forces regrouping. The value passed in is ignored; only the rebuild matters.
         */
        private final DataListener<Integer> refreshListener =
                (value, source) -> new SyncRunnable(() -> {
                    removeChildren(this.strips);
                    this.strips.clear();
                    final Lane[] lanes = session.getLanes();
                    // With no lanes, the old strips are removed and the selection is left as it
                    // was.
                    if (lanes.length == 0) return;

                    // The default selection is sends 0 to 7 of the first lane, which matches the
                    // smallest group size of 8.
                    AutomixSection.this.selection.setValue(
                            new AutomixState(lanes[0], 0, 8),
                            AutomixSection.this);
                    for (final Lane lane : lanes) {
                        final AutomixStrip strip = new AutomixStrip(
                                screenMgr, lane, AutomixSection.this.selection);
                        addChild(strip);
                        AutomixSection.this.strips.add(strip);
                    }
                    // Before the first layout boundsHeight is 0; the first onBoundsChanged
                    // regroups anyway, because scrollSteps starts at 1.
                    if (boundsHeight > 0.0F) {
                        // 1 is below any computed group size (at least 8), so onBoundsChanged sees
                        // a change and builds groups for the new strips.
                        AutomixSection.this.scrollSteps = 1;
                        onBoundsChanged();
                    }
                }).runOnMainThread();
        /**
         * Current group size; 1 means the strips have not been grouped yet.
         */
        private int scrollSteps;

        public AutomixSection(ScreenManager screenManager,
                              Mixer session,
                              MixerBase<?> mixer) {
            super(screenManager);
            this.scrollSteps = 1;

            this.owner = mixer;
            this.session = session;
            addChild(rows);
            // Registered before refresh, so the selection set by the rebuild reaches this section.
            selection.addListener(this);

            mode = session.getSelection();
            if (mode != null) {
                mode.addListener(refreshListener);
            }
            // Builds the first set of strips from the current selection value.
            refresh();
        }

        private void refresh() {
            if (mode != null) {
                refreshListener.dataChanged(mode.getValue(), this);
            } else {
                refreshListener.dataChanged(1, this);
            }
        }

        @Override
        public void dispose() {
            super.dispose();
            // Removing the rebuild listener stops later selection changes from rebuilding this
            // disposed section.
            if (mode != null) {
                mode.removeListener(refreshListener);
            }
        }

        private void layout(AutomixState state) {
            // rows.dispose is called before rows are bound to count sends of the chosen lane,
            // starting at index.
            rows.dispose();
            rows.bind(state.session, state.index, state.count, owner);
        }

        @Override
        public void onBoundsChanged() {
            // Channels per group follow the available height, in steps of 4 and at least 8.
            final int count = Math.max(8, (int) Math.floor(boundsHeight / Metrics.rowHeight));
            // Example: height 1000 with rowHeight 90 gives floor 11, so count is 11 and
            // scrollSteps is 8; height 1300 gives 14 and then 12; any height under 8 rows gives 8.
            final int scrollSteps = count - count % 4;
            // Groups are rebuilt only when the step changes, so a plain relayout keeps the current
            // groups and selection.
            if (this.scrollSteps != scrollSteps) {
                this.scrollSteps = scrollSteps;
                for (final AutomixStrip strip : strips) {
                    strip.rebuild(scrollSteps);
                }
                // After regrouping, the first group of the first lane is clicked, so the selection
                // holds a range that exists in the new grouping.
                if (!strips.isEmpty()) {
                    final AutomixStrip first = strips.get(0);
                    if (!first.rows.isEmpty()) {
                        first.rows.get(0).onClick(0);
                    }
                }
            }

            // The lanes are stacked at equal weight along the top, and the pooled cells fill the
            // rest inside a double-gap margin.
            final LinearLayout2 layout = new LinearLayout2(1);
            for (final Actor strip : strips) {
                layout.addWeightedChild(strip, 1.0f);
            }

            final DockLayout dock = new DockLayout(Metrics.gap);
            dock.setTop(layout.build());
            dock.center = new PaddedNode(rows)
                    .setMargins(Metrics.gap * 2.0F)
                    .build();
            dock.layout(originX, originY, boundsWidth, boundsHeight);
        }

        @Override
        public void dataChanged(Object oldValue, Object newValue) {
            // The first argument carries the AutomixState that was set on the selection model.
            layout((AutomixState) oldValue);
        }
    }

    /**
     * A selectable group of channels of one lane: a range label over a
     * row of {@link AutomixSourceStrip}s. Clicking it stores the group
     * in the shared selection model.
     */
    static final class AutomixStrips extends ActorPanel implements ClickListener, DataListener {
        private final Label nameLabel;
        /**
         * One cell per slot in the group; slots past the lane's last send stay hidden.
         */
        private final AutomixSourceStrip[] strips;
        /**
         * Button laid over the whole group; its text shows whether this group is the selected one.
         */
        private final Button label = new Button(screenMgr);
        /**
         * Index of the group's first send in the lane; count is the number of slots.
         */
        private final int start;
        private final int count;
        /**
         * Set by bind and compared by identity in onSelected.
         */
        private Lane channels;
        private Model<AutomixState> selection;
        /**
         * Receives the raw press, drag and release from this panel.
         */
        private final TouchButton listener = new TouchButton(this, this, null);

        public AutomixStrips(ScreenManager screenManager, int index, int count) {
            super(screenManager);

            this.count = count;
            this.start = index;
            strips = new AutomixSourceStrip[count];
            // The label shows a 1-based range; index 8 with count 8 gives "9-16".
            nameLabel = new Label(screenManager,
                    index + 1 + "-" + (index + count));
            addChild(label);
            addChild(nameLabel);
            for (int i = 0; i < strips.length; ++i) {
                final AutomixSourceStrip strip = new AutomixSourceStrip(screenManager);
                addChild(strip);
                strips[i] = strip;
            }
        }

        public final void bind(Lane session, Model<AutomixState> selection) {
            this.channels = session;
            this.selection = selection;
            // The listener is added here rather than in the constructor, so dispose relies on bind
            // having set selection.
            selection.addListener(this);
            final List<Channel> sources = session.getSends();
            // Every cell is hidden first; only cells bound below can become visible again, through
            // bindTrack.
            for (final AutomixSourceStrip strip : strips) {
                strip.setVisible(false);
            }
            int index = 0;
            // Binds sends start to start+count-1, cut off at the lane's size; start 16 and count 8
            // with 20 sends fill cells 0 to 3.
            for (int i = start, n = Math.min(start + count, sources.size());
                 i < n; i += 1) {
                strips[index++].bindTrack(sources.get(i));
            }
        }

        @Override
        public void onBoundsChanged() {
            final LinearLayout row = new HorizontalLayout(2, Metrics.gap);
            row.crossSizeMode = 1;
            for (final AutomixSourceStrip strip : strips) {
                row.addChild(strip);
            }
            row.build();

            final LinearLayout column = new ColumnLayout(4, Metrics.gap);
            nameLabel.setPreferredHeight(Metrics.titleHeight * 0.7F);
            column.addChild(nameLabel);
            final PaddedNode padded = new PaddedNode(row);
            padded.topMargin = 0.0F;
            column.addChild(padded.build());
            // The button covers the group's whole bounds, and the label-and-cells column is laid
            // over the same bounds.
            label.layout(originX, originY, boundsWidth, boundsHeight);
            column.build().layout(originX, originY, boundsWidth, boundsHeight);
        }

        @Override
        public void dispose() {
            // Stops label updates once the group is gone.
            selection.removeListener(this);
            super.dispose();
        }

        @Override
        public void onClick(int flags) {
            // The group itself becomes the selection; every group updates its label, and the
            // section rebinds its cells.
            selection.setValue(
                    new AutomixState(channels, start, count),
                    this);
        }

        private void onSelected(AutomixState state) {
            // The group is inactive when nothing is selected or another lane is; in the same lane
            // only the group with the matching start index is active.
            if (state == null || state.session != channels) {
                updateLabel(false);
            } else {
                updateLabel(start == state.index);
            }
        }

        private void updateLabel(boolean active) {
            if (active) {
                label.setText("meterbridge enabled");
            } else {
                label.setText("meterbridge");
            }
        }

        @Override
        public boolean onDown(int x, int y, int pointer, int button) {
            // Pointer events are passed unchanged to the inherited handlers.
            return handleDown(x, y, pointer, button);
        }

        @Override
        public boolean onUp(int x, int y, int pointer, int button) {
            return handleUp(x, y, pointer, button);
        }

        @Override
        public boolean onDragged(int x, int y, int pointer) {
            return handleDrag(x, y, pointer);
        }

        @Override
        public boolean touchDown(float x, float y, int pointer) {
            // Press, drag hit-test and release go to the TouchButton in that order.
            listener.press();
            return true;
        }

        @Override
        public void touchDragged(float x, float y) {
            listener.hitTest(x, y);
        }

        @Override
        public void touchUp(float x, float y, int pointer) {
            listener.release();
        }

        @Override
        public void dataChanged(Object oldValue, Object newValue) {
            // Updates this group's label from the state passed first.
            onSelected((AutomixState) oldValue);
        }
    }

    /**
     * Immutable selection value: a lane, the index of its first shown send, and how many sends
     * from there.
     */
    static final class AutomixState
    {
        final Lane session;

        final int index;

        final int count;

        AutomixState(Lane mixer, int index, int count)
        {
            session = mixer;
            this.index = index;
            this.count = count;
        }
    }

    /** One channel cell inside an {@link AutomixStrips}: a level slider over an indicator. */
    static final class AutomixSourceStrip extends ActorPanel implements ChangeListener {
        /**
         * Bound to the channel's on parameter while the channel is active.
         */
        private final Indicator label = new Indicator(screenMgr, "");
        private final DecibelSlider fader = new DecibelSlider(screenMgr,
                new BaseSlider(screenMgr), 10);
        private Channel track;
        /**
         * Watcher that calls onValueChanged on this cell; dispose unregisters it.
         */
        private GuardedLogger meter;

        public AutomixSourceStrip(ScreenManager screenManager) {
            super(screenManager);
            fader.wrapped.onText("small");
            fader.wrapped.setStyle(0, 0);
            addChild(label);
            addChild(fader);
            position.x =  Metrics.stripWidth;
            position.y = -1.0F;
        }

        public final void bindTrack(Channel channel) {
            track = channel;
            // Each bind creates a new watcher for the channel, and the channel's changes reach
            // onValueChanged.
            meter = new GuardedLogger(channel, this);
            meter.register(channel);
            // Applies the channel's current state at once instead of waiting for a change.
            onValueChanged(null, null, null);
        }

        @Override
        public void dispose() {
            super.dispose();
            if (meter != null) {
                meter.unregister();
            }
        }

        @Override
        public void onBoundsChanged() {
            // The indicator takes a fixed 20 by 10 units along the bottom, and the fader takes the
            // rest.
            label.setPreferredSize(Metrics.unit * 20.0F, Metrics.unit * 10.0F);

            final DockLayout layout = new DockLayout(0.0f);
            layout.center = fader;
            layout.setBottom(label);
            layout.build().layout(originX, originY, boundsWidth, boundsHeight);
        }

        @Override
        public void onValueChanged(Node2 oldValue, String prop, Object value) {
            // An inactive channel keeps its old bindings and is only hidden.
            final boolean active = track.isActive();
            if (active) {
                // dispose is called on each control before it is bound again.
                label.dispose();
                fader.dispose();
                label.bind(track.getBinding(ParamKeys.on));
                fader.onSelected(track.getProcessor());
            }
            setVisible(active);
        }
    }

    /**
     * Full controls for one send of the selected group: toggles, selectors, a fader view and a
     * level slider, each bound to a channel parameter and shown only when its binding exists and
     * the channel is active.
     */
    static final class AutomixChannelStrip extends ActorPanel implements ChangeListener {
        private final ToggleButton volume = new ToggleButton.TextToggle(screenMgr);
        private final SignalBase pan = new SignalBase(screenMgr);
        private final ToggleButton mute = new ToggleButton(screenMgr, "Solo");
        private final SourcePicker source = new SourcePicker(screenMgr, "Source");
        private final FaderView solo = new FaderView(screenMgr);
        private final Button fader = new Button(screenMgr);
        /**
         * Level slider bound to the channel's processor.
         */
        private final DecibelSlider meter;
        private Channel track;
        private GuardedLogger levelMeter;

        public AutomixChannelStrip(ScreenManager wm) {
            super(wm);
            meter = new DecibelSlider(screenMgr, new BaseSlider(screenMgr), 10);
            meter.wrapped.setStyle(0, 0);
            mute.setText("solo");
            addChild(fader);
            addChild(source);
            addChild(volume);
            addChild(pan);
            addChild(solo);
            addChild(meter);
            addChild(mute);
        }

        public final void bind(Channel track, Lane session, MixerBase<?> mixer) {
            this.track = track;
            setVisible(true);
            // Each bind creates a watcher that sends the channel's changes to onValueChanged.
            levelMeter = new GuardedLogger(track, this);
            levelMeter.register(track);
            // Whether a source model exists decides which choices the picker offers.
            final Model<Integer> sendModel = track.getBinding(ParamKeys.MixParams.source);
            if (sendModel == null) {
                // No source parameter: offer the channel's own track as the only choice.
                final Track sourceTrack = track.getTrack();
                source.loadSources(DataAdapter.of(0),
                        new Holder[] {Holder.of(sourceTrack, 0)}, mixer);
                onValueChanged(null, null, null);
            } else {
                // With a source model, the choices are the lane's tracks.
                source.loadSources(sendModel,
                        session.getTracks().toArray(new Holder[0]), mixer);
                onValueChanged(null, null, null);
            }
        }

        @Override
        public void onValueChanged(Node2 oldValue, String prop, Object value) {
            final boolean active = track.isActive();
            // Rebinding comes first, so the visibility tests below see the new bindings.
            refreshControls();
            // Each control is visible only if its binding exists and the channel is active; the
            // meter needs only the channel to be active.
            volume.setVisible(volume.getStateValue() != null && active);
            mute.setVisible(mute.getStateValue() != null && active);
            pan.setVisible(pan.hasSource() && active);
            solo.setVisible(solo.hasBinding() && active);
            meter.setVisible(active);
            // Before the first layout there is no scene to rebuild; after it, the scene is rebuilt
            // so hidden controls drop out.
            if (boundsHeight > 0.0F) {
                resetScene();
            }
        }

        private void refreshControls() {
            // Each control is disposed and then bound to its channel parameter.
            meter.dispose();
            meter.onSelected(track.getProcessor());
            volume.dispose();
            volume.bind(track.getBinding(ParamKeys.on));
            pan.dispose();
            pan.bindSource(track.getBinding(ParamKeys.mode));
            solo.dispose();
            solo.bindValue(track.getBinding(((ParamKeys.MixParams)
                    null).weight));
            mute.dispose();
            mute.bind(track.getBinding(ParamKeys.solo));
        }

        @Override
        public void dispose() {
            if (levelMeter != null) {
                levelMeter.unregister();
            }
            super.dispose();
        }

        @Override
        public LayoutItem createScene() {
            // The top holds the visible toggles and pan, the centre holds the fader view and a
            // 35-unit meter, and the bottom holds the source picker; the result is paired with the
            // button through PairLayout.
            final DockLayout dock = new DockLayout(Metrics.gap);
            LinearLayout column;
            column = new ColumnLayout(0, Metrics.gap);
            column.crossSizeMode = 1;
            if (volume.isVisible()) {
                volume.setPreferredHeight(Metrics.rowHeight * 0.5F);
                column.addChild(volume);
            }

            if (pan.isVisible()) {
                column.addChild(pan);
            }

            if (mute.isVisible()) {
                mute.setPreferredHeight(Metrics.rowHeight * 0.5F);
                column.addChild(mute);
            }
            dock.setTop(column.build());

            LinearLayout row;
            row = new HorizontalLayout(0, Metrics.gap);
            row.crossSizeMode = 1;
            row.addChild(solo);
            meter.setPreferredWidth(Metrics.unit * 35.0F);
            row.addChild(meter);
            dock.center = new AlignedLayout(row.build()).build();

            column = new ColumnLayout(0, Metrics.gap);
            column.crossSizeMode = 1;
            if (source.isVisible()) {
                source.setPreferredHeight(Metrics.buttonHeight * 0.5F);
                column.addChild(source);
            }

            dock.setBottom(column.build());
            dock.computePreferredWidth();
            return new PairLayout(new PaddedNode(dock.build()).build(), fader).build();
        }
    }

    /**
     * Pool-backed column of channel cells for the selected group; it supplies new cells to its
     * pool through get.
     */
    static final class AutomixRows extends ActorPanel implements Supplier {
        /**
         * The pool gets new cells from get on this panel, and each new cell is added as a child.
         */
        private final ActorPool<AutomixChannelStrip> cells = new ActorPool<>(this);
        /**
         * Number of pooled cells that createScene lays out.
         */
        private int visibleCount;

        public AutomixRows(ScreenManager screenManager) {
            super(screenManager);
        }

        public final void bind(Lane session, int start, int count, MixerBase<?> mixer) {
            final List<Channel> sends = session.getSends();
            // The end is cut off at the lane's send count; start 16 and count 8 with 20 sends give
            // end 20 and 4 cells.
            final int end = Math.min(sends.size(), start + count);
            visibleCount = end - start;
            final List<AutomixChannelStrip> acquired = cells.acquire(visibleCount);
            final List<Channel> visible = sends.subList(start, end);
            for (int i = 0; i < visible.size(); i += 1) {
                acquired.get(i).bind(visible.get(i), session, mixer);
            }
            // Rebuilds the scene for the new count.
            resetScene();
        }

        private AutomixChannelStrip newCell() {
            final AutomixChannelStrip cell = new AutomixChannelStrip(screenMgr);
            addChild(cell);
            return cell;
        }

        @Override
        public LayoutItem createScene() {
            final LinearLayout2 column = new LinearLayout2(1);
            column.gap = Metrics.gap * 2.0F;
            // Only the first visibleCount pooled cells are placed; other pooled cells are left out
            // of the scene.
            for (int i = 0; i < visibleCount; i += 1) {
                column.addConstrainedChild(
                        cells.items.get(i),1.0F, 0.0F, Metrics.rowHeight * 1.5F);
            }
            return column.build();
        }

        @Override
        public Object get() {
            return newCell();
        }
    }

    /**
     * One lane: its name label, an enable toggle, a footer button, and its sends split into
     * AutomixStrips groups of the current step size.
     */
    static final class AutomixStrip extends ActorPanel {
        /**
         * Package-visible, because the section clicks the first group here after regrouping.
         */
        final List<AutomixStrips> rows = new ArrayList<>();
        private final Label header;
        private final Button fader = new Button(screenMgr);
        private final ToggleButton meter = new ToggleButton.TextToggle(screenMgr);
        private final Lane track;
        /**
         * The shared selection model handed to every group.
         */
        private final Model<AutomixState> listener;

        public AutomixStrip(ScreenManager screenManager,
                            Lane session,
                            Model<AutomixState> model) {
            super(screenManager);
            track = session;
            listener = model;
            addChild(fader);
            addChild(meter);
            // The toggle shows and switches the lane's enable (its isMuted model).
            meter.setVisible(session.isMuted());
            header = new Label(screenManager,
                    session.getLaneName());
            addChild(header);
        }

        /**
         * runAndWait makes the rebuild finish before returning, so the section's loop sees the new
         * rows when it clicks the first group.
         */
        public final void rebuild(int columns) {
            new SyncRunnable(() -> {
                removeChildren(rows);
                rows.clear();
                // With 20 sends and 8 columns, columnCount is 8 and rowCount is ceil(2.5) = 3,
                // with groups starting at 0, 8 and 16. With no sends, 0f/0 is NaN, the int cast
                // gives 0, and no groups are built.
                final int columnCount = Math.min(track.getSends().size(), columns);
                final int rowCount = (int) Math.ceil(
                        (float) track.getSends().size() / columnCount);
                for (int row = 0; row < rowCount; row += 1) {
                    final AutomixStrips strip = new AutomixStrips(
                            screenMgr, row * columnCount, columnCount);
                    strip.bind(AutomixStrip.this.track, listener);
                    addChild(strip);
                    rows.add(strip);
                }
                // Drop the cached scene so it is built again.
                scene = null;
            }).runAndWait();
        }

        @Override
        public LayoutItem createScene() {
            final LinearLayout column = new ColumnLayout(0, Metrics.gap);
            final LinearLayout row = new HorizontalLayout(2, Metrics.gap);
            row.addChild(meter);
            row.addChild(new Spacer(screenMgr));
            for (final Actor grid : rows) {
                // Every group gets the same preferred size: 2 row heights by 1.5 button heights.
                grid.setPreferredSize(Metrics.rowHeight * 2.0F, Metrics.buttonHeight * 1.5F);
                row.addChild(grid);
            }
            column.addChild(row.build());
            // The label and the button go to HeaderFooterLayout, with the group row as its
            // content.
            return new HeaderFooterLayout(header, fader, column.build()).build();
        }
    }

    /**
     * Settings popup showing the section's settings in a
     * {@link SettingsGroupPanel}; opened from the page's menu.
     */
    static final class AutomixSettings extends AbstractPopup {
        private final SettingsGroupPanel settingsView;

        public AutomixSettings(ScreenManager screenManager, Mixer session) {
            super(screenManager);
            setTitle("Settings");
            // The section's raw-typed filter list becomes the settings list shown.
            final List sections = session.getFilters();
            settingsView = new SettingsGroupPanel(screenManager,
                    SettingsList.fromSpecs(sections));
            addChild(settingsView);
        }

        @Override
        public void layoutContent(float x, float y, float w, float h) {
            // The settings panel takes the whole content area.
            settingsView.layout(x, y, w, h);
        }
    }
}
