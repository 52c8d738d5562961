/*
 * Binds a player device into one panel. applyState wires the status label, position slider,
 * meters, transport buttons, two lists and a channel strip to the device's models, and hides
 * whatever the device does not supply. onBoundsChanged rebuilds the whole layout from the children
 * that are visible. onChanged runs it again when a transport button's visibility changes after the
 * first layout. The panel also creates and rebinds the track list's items and passes list
 * selections to the device as its playback mode.
 */
package blob.mixer4;

import blob.abs.LinearLayout2;
import blob.abs.ColumnLayout;
import blob.abs.LinearLayout;
import blob.mixer3.MasterStrip;
import blob.tree.Binder;
import blob.tree.SelectableList;
import blob.tree.StringListView;
import blob.ui.ItemSelectListener;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ValueListener;
import blob.player2.DisplayText;
import blob.base2.ListSelectionBinding;

/**
 * Device panel with input and output meters, a position slider, transport buttons
 * and two selectable lists.
 */
public final class MixerView extends blob.widget3.ActorPanel implements ItemSelectListener<Object>, Binder<DisplayText, blob.player.PlaySwitch>, ValueListener {
    private final blob.widget2.Label label = new blob.widget2.Label(screenMgr, "", 2, 1);
    private final DragSlider dial = new DragSlider(screenMgr);
    private final blob.anim.Button divider = new blob.anim.Button(screenMgr);
    private final TransportButton playButton = new TransportButton(screenMgr);
    private final TransportButton stopButton = new TransportButton(screenMgr);
    private final TransportButton nextButton = new TransportButton(screenMgr);
    private final TransportButton prevButton = new TransportButton(screenMgr);
    private final TransportButton recordButton = new TransportButton(screenMgr);
    /**
     * List of the device label strings; its selection follows the device subtitle.
     */
    private final StringListView levelMeter = new StringListView(screenMgr);
    /**
     * Laid out beside levelMeter and hidden along with it.
     */
    private final blob.anim.Button inputGlow = new blob.anim.Button(screenMgr);
    /**
     * Laid out beside trackList.
     */
    private final blob.anim.Button outputGlow = new blob.anim.Button(screenMgr);
    private final SelectableList<DisplayText, blob.player.PlaySwitch> trackList;
    private final blob.meter5.MeterPanel inMeter;
    private final blob.meter5.MeterPanel outMeter;
    private final MasterStrip activityMeter;
    private blob.player2.PlayerDevice playerState;
    private blob.model3.Model<String> titleSource;
    /**
     * Console passed to createConnection to get the strip's track.
     */
    private final blob.mixer37.MixerBase<?> skin;

    public MixerView(blob.screen2.ScreenManager sm) {
        super(sm);
        AssetRefs refs = new AssetRefs(sm);
        blob.mixer37.MixerBase base = refs.sounds.console;
        this.skin = base;
        blob.config5.UserSettings settings = refs.sounds.platform.userAppSettings;
        this.recordButton.onText("red");
        this.inMeter = new blob.meter5.MeterPanel(sm, base, "In");
        this.outMeter = new blob.meter5.MeterPanel(sm, base, "Out");
        this.activityMeter = new MasterStrip(sm, base, settings);
        this.trackList = new SelectableList<>(sm);
        this.trackList.adapter = this;
        // With the owner set, each button reports its visibility changes to onChanged so the panel
        // can relayout.
        this.playButton.owner = this;
        this.stopButton.owner = this;
        this.nextButton.owner = this;
        this.prevButton.owner = this;
        this.recordButton.owner = this;
        addChild(this.outputGlow);
        addChild(this.inputGlow);
        addChild(this.divider);
        addChild(this.inMeter);
        addChild(this.outMeter);
        addChild(this.trackList);
        addChild(this.dial);
        addChild(this.label);
        addChild(this.stopButton);
        addChild(this.playButton);
        addChild(this.nextButton);
        addChild(this.prevButton);
        addChild(this.recordButton);
        addChild(this.activityMeter);
        addChild(this.levelMeter);
    }

    public final void applyState(blob.player2.PlayerDevice device) {
        this.playerState = device;
        // Both meters start hidden and are shown only when enough channels exist.
        inMeter.setVisible(false);
        outMeter.setVisible(false);
        titleSource = device.getTrackTitle();
        label.setDataSource(device.getStatusText());
        blob.observable.ObservableList<String> list = device.getDeviceLabel();
        if (list != null) {
            levelMeter.bindItems(list);
            // The identity mapping ties the selection directly to the subtitle strings.
            ListSelectionBinding selBind = new ListSelectionBinding<>(device.getSubtitle(), list, o -> o);
            levelMeter.bindSelection(selBind);
        } else {
            inputGlow.setVisible(false);
            levelMeter.setVisible(false);
        }
        dial.bind(device);
        // Channels map in pairs: 0 and 1 to the input meter, 2 and 3 to the output meter, so three
        // channels show only the input meter.
        blob.binding3.MaxFloatProperty[] props = device.getChannels();
        if (props != null) {
            if (props.length >= 2) {
                inMeter.setVisible(true);
                inMeter.setMeterSource(0, props[0]);
                inMeter.setMeterSource(1, props[1]);
            }
            if (props.length >= 4) {
                outMeter.setVisible(true);
                outMeter.setMeterSource(0, props[2]);
                outMeter.setMeterSource(1, props[3]);
            }
        }
        playButton.setSource(device.getPlayState());
        stopButton.setSource(device.getStopState());
        // prevButton takes the fast-forward state and nextButton the rewind state, each falling
        // back to the skip variant. A null source hides the button.
        blob.model3.Model state = device.getFastForwardState();
        if (state == null) {
            state = device.getSkipForwardState();
        }
        prevButton.setSource(state);
        state = device.getRewindState();
        if (state == null) {
            state = device.getSkipBackState();
        }
        nextButton.setSource(state);
        recordButton.setSource(device.getRecordState());
        blob.observable.ObservableList trackList = device.getLabelSource();
        if (trackList != null) {
            this.trackList.bindItems(trackList);
        } else {
            this.trackList.setVisible(false);
        }
        // The track list's selection follows the playback state model when the device has one.
        state = device.getPlaybackState();
        if (state != null) {
            this.trackList.bindSelection(state);
        }
        // The strip stays hidden unless the device gives back a track for this skin, with an output
        // for the strip's fader (MasterStrip.onSelected; the players' channels have none).
        activityMeter.setVisible(false);
        blob.track.Track track = device.createConnection(skin);
        if (track != null && track.output != null) {
            activityMeter.setTrack(track);
            activityMeter.setVisible(true);
        }
    }

    /**
     * Layouts are rebuilt from scratch on every call so hidden children take no space. The top
     * column holds the label and slider, and the transport row holds the visible buttons in stop,
     * play, next, prev, record order under the divider.
     */
    @Override
    public final void onBoundsChanged() {
        blob.abs.LinearLayout s;
        float g = Metrics.spacing;
        blob.abs.DockLayout dock = new blob.abs.DockLayout(g);
        dock.crossSizeMode = 1;
        LinearLayout s1 = new ColumnLayout(0, g);
        s1.crossSizeMode = 1;
        if (label.isVisible()) {
            s1.addChild(label);
        }
        if (dial.isVisible()) {
            s1.addChild(dial);
        }
        dock.setTop(s1.build());
        blob.abs.LinearLayout s2 = new blob.abs.HorizontalLayout(0, g);
        if (stopButton.isVisible()) {
            s2.addChild(stopButton);
        }
        if (playButton.isVisible()) {
            s2.addChild(playButton);
        }
        if (nextButton.isVisible()) {
            s2.addChild(nextButton);
        }
        if (prevButton.isVisible()) {
            s2.addChild(prevButton);
        }
        if (recordButton.isVisible()) {
            s2.addChild(recordButton);
        }
        s2.build();
        blob.abs.PaddedNode padding = new blob.abs.PaddedNode(new blob.abs.HeaderFooterLayout(null, divider, s2).build());
        padding.setMargins(0.0f);
        padding.setVerticalMargins(Metrics.spacing);
        blob.abs.BaseLayout tb = new blob.abs.AlignedLayout(padding.build()).build();
        // Without any list the transport row takes the centre instead of the bottom.
        boolean simpleVisual = !levelMeter.isVisible() && !trackList.isVisible();
        // When a list is shown, the transport block docks at the bottom and the lists fill the
        // centre between the meters.
        if (!simpleVisual) {
            dock.setBottom(tb);
        }
        // When the channel strip is shown, it docks on the right of the whole panel.
        if (activityMeter.isVisible()) {
            s = new blob.abs.HorizontalLayout(0, g);
            s.crossSizeMode = 1;
            s.addChild(activityMeter);
            s.build();
            dock.setRight(s);
        }
        blob.abs.DockLayout meters = new blob.abs.DockLayout(g * 2.0f);
        meters.setLeft(inMeter);
        LinearLayout2 rows = new LinearLayout2(1);
        // Each visible list gets weight 1, so two lists share the space evenly.
        if (this.levelMeter.isVisible()) {
            rows.addWeightedChild(new blob.abs.PairLayout(new blob.abs.PaddedNode(levelMeter).build(), inputGlow).build(), 1.0f);
        }
        if (trackList.isVisible()) {
            rows.addWeightedChild(new blob.abs.PairLayout(new blob.abs.PaddedNode(trackList).build(), outputGlow).build(), 1.0f);
        }
        if (simpleVisual) {
            meters.center = tb;
        } else {
            meters.center = rows.build();
        }
        meters.setRight(outMeter);
        meters.build();
        dock.center = meters;
        dock.build();
        // The finished layout fills this panel's own bounds.
        dock.layout(originX, originY, boundsWidth, boundsHeight);

    }

    /**
     * Only the index is used, and it becomes the device's playback mode.
     */
    @Override
    public final void onSelect(int index, Object data) {
        playerState.setPlaybackMode(index);
    }

    /**
     * New items share the device's title model and report to this panel; bindTrack then sets their
     * label text.
     */
    private blob.player.PlaySwitch createTrack(blob.screen2.ScreenManager sm, DisplayText atag) {
        blob.player.PlaySwitch track = new blob.player.PlaySwitch(sm, atag);
        track.bindTitleModel(titleSource);
        track.listener = this;
        bindTrack(track, atag);
        return track;
    }

    private static void bindTrack(blob.player.PlaySwitch track, DisplayText atag) {
        track.setLabelText(atag.getText());
    }

    /**
     * Skips the relayout before the first layout, while the bounds width is still 0.
     */
    @Override
    public final void onChanged(boolean enabled) {
        if (boundsWidth > 0.0f) {
            onBoundsChanged();
        }
    }

    /**
     * Reused items only get new label text, and keep the title model and listener set when they
     * were created.
     */
    @Override
    public final void bind(blob.player.PlaySwitch track, DisplayText item, int position) {
        bindTrack(track, item);
    }

    @Override
    public final blob.player.PlaySwitch create(blob.screen2.ScreenManager sm, DisplayText item, int position) {
        return createTrack(sm, item);
    }
}
