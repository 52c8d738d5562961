/*
 * Lays out a single strip with a fader, two peak meters with a label meter, and mode, solo and
 * mode-slider controls stacked above the fader. The constructor builds the widgets from the mixer
 * and user settings. setTrack binds them to one track's output, source gain and pre- and post-send
 * levels. onBoundsChanged docks the controls on top and the fader in the centre, then places the
 * meters to the right of the fader's resulting bounds.
 */
package blob.mixer3;

import blob.config5.UserSettings;
import blob.settings.KnobSettings;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.buttons.ModeButton;
import blob.buttons.ToggleButton;
import blob.percent.FaderView;
import blob.slider.ModeSlider;
import blob.meter5.LabelMeter;
import blob.meter5.PeakMeter;
import blob.mixer37.MixerBase;
import blob.params.Param;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;

/**
 * A strip with a fader, level meters, level and solo buttons and a mode slider.
 */
public final class MasterStrip extends ActorPanel {

    private final FaderView panel;
    private final ToggleButton solo;
    private final ModeButton level;
    private final LabelMeter pan;
    private final ModeSlider labels;
    private final PeakMeter sendA, sendB;

    public MasterStrip(ScreenManager manager, MixerBase mixer, UserSettings settings) {
        super(manager);
        position.x = Metrics.stripOffset;

        this.panel = new FaderView(manager);
        // The fader ratio is read once here from the boolean value of the Ffe setting.
        panel.applyFaderRatio(settings.getFfeSetting().getValue().booleanValue());

        sendA = new PeakMeter(manager, mixer);
        sendB = new PeakMeter(manager, mixer);
        // pan is a LabelMeter built on sendA, and onBoundsChanged lays it across sendA's width.
        pan = new LabelMeter(manager, sendA);

        AssetRefs a = new AssetRefs(manager);
        this.solo = new ToggleButton(manager, a.atlas.modules.colors.getSoloColor(), "solo", (byte) 0);

        KnobSettings trustModel = settings.getChannelStrip().slider;

        level = new ModeButton(manager, settings);
        level.bindMute(settings.getMeSetting());
        labels = new ModeSlider(manager);
        labels.setSoundSet(trustModel);

        addChild(panel);
        addChild(sendA);
        addChild(sendB);
        addChild(pan);
        
        addChild(level);
        addChild(solo);
        addChild(labels);
    }

    /**
     * Follows the track chosen in the channel overview: a track with an output (its RF device
     * path) is shown by setTrack; the strip hides for a track without one.
     */
    public final void onSelected(Track track) {
        setVisible(track.output != null);
        if (track.output != null) setTrack(track);
    }

    /**
     * Expects track.output to be non-null, as onSelected checks. The fader is attached to the
     * output level and then to the source gain model. The mode slider is hidden when the output
     * has no automation.
     */
    public final void setTrack(Track track) {
        level.bindState(track.getParam(Param.MODE));
        panel.attach(track.output.level);
        solo.bindState(track.active);
        panel.attach(track.source.gain.model());
        if (track.output.automation != null) {
            labels.bind(track.output.automation, track);
        } else {
            labels.setVisible(false);
        }
        sendA.setSource(track.getPreSends());
        sendB.setSource(track.getPostSends());
    }

    @Override
    public final void onBoundsChanged() {
        DockLayout config = new DockLayout(Metrics.gap);

        // Example: button size 40 gives 120 for three; at height 300 that is over 90, so each
        // button drops to 20.
        float buttSize = Metrics.buttonSize * 3;
        float pc = Metrics.buttonSize;
        // halve the buttons when three of them would take over 30% of the height
        if (buttSize > boundsHeight * 0.3f) {
            pc = Metrics.buttonSize * .5f;
        }
        level.setPreferredHeight(pc);
        solo.setPreferredHeight(pc);

        LinearLayout north = new ColumnLayout(0, Metrics.gap);
        north.addChild(labels);
        north.addChild(level);
        north.addChild(solo);
        config.setTop(north.build());

        config.center = panel;
        config.build().layout(originX, originY, boundsWidth, boundsHeight);

        // meters go to the right of the fader
        var vc = panel.getBounds();
        // Meters start 7 spacing units right of the fader, and their width is what remains of the
        // panel, but never less than 10 spacing units.
        float bar = Metrics.spacing * 10;
        float bounds = Metrics.spacing * 7;
        float boundsStart = vc.x + vc.width + bounds;
        float innerWidth = boundsWidth - (boundsStart - originX);
        innerWidth = Math.max(innerWidth, bar);

        LinearLayout hg = new HorizontalLayout(2, Metrics.spacing);
        hg.crossSizeMode = 1;
        hg.addChild(sendA);
        // sendB joins the row only when visible, and barCount makes the label meter span one or
        // both meters.
        if (sendB.isVisible()) {
            hg.addChild(sendB);
        }

        hg.build();
        var mid = Metrics.margin;
        // Meters are inset by the margin at the top and bottom of the fader's height; this reads
        // the fader bounds set by the dock layout just above, so that layout must run first.
        hg.layout(boundsStart, panel.originY + mid, innerWidth, panel.boundsHeight - 2 * mid);
        int barCount = sendB.isVisible() ? 2 : 1;
        pan.layout(sendA.originX, 0, sendA.boundsWidth * barCount, 0);
    }
}
