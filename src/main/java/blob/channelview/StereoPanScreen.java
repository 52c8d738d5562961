/*
 * Shows the main-mix strip of the selected track: a fader, a pan slider, an LR toggle, pre and
 * post peak meters, an envelope panel and a bypass box. update binds the widgets to the track's
 * main mix, or disables the panel when the track has none. onBoundsChanged builds a fresh layout
 * tree each time and places it within the current bounds.
 */
package blob.channelview;

import blob.config5.SettingsAccess;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.screens.OverviewPanel;
import blob.buttons.ToggleButton;
import blob.channels2.EnvelopePanel;
import blob.percent.FaderView;
import blob.meter5.PeakMeter;
import blob.aec.BarSlider;
import blob.anim.Button;
import blob.mixer37.MixerBase;
import blob.menu2.BasePanel;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;

public final class StereoPanScreen extends BasePanel {

    private final PeakMeter panLeft;
    private final PeakMeter panRight;

    private final FaderView gainSlider = new FaderView(screenMgr);
    private final ToggleButton lrLabel = new ToggleButton(screenMgr, "LR");
    private final BarSlider panSlider = new BarSlider(screenMgr);
    private final Button bypassBox = new Button(screenMgr);

    private final EnvelopePanel levelMeter = new EnvelopePanel(screenMgr);

    public StereoPanScreen(ScreenManager context) {
        super(context);
        // The mixer and the user settings come from the shared asset references; the fader ratio
        // is read from the setting only here, once per panel.
        AssetRefs assets = new AssetRefs(context);

        MixerBase mixer = assets.sounds.console;
        SettingsAccess settings = assets.sounds.platform.userAppSettings;

        panLeft = new PeakMeter(context, mixer);
        panRight = new PeakMeter(context, mixer);

        gainSlider.applyFaderRatio(settings.getFfeSetting().getValue());

        addChild(bypassBox);
        addChild(panLeft);
        addChild(panRight);
        addChild(gainSlider);
        addChild(lrLabel);
        addChild(panSlider);
        addChild(levelMeter);
    }

    @Override
    public final void attach(OverviewPanel info) {
    }

    @Override
    public final void update(Track track, MixerBase<?> mixer) {

        // A track without a main mix just disables the panel; the widgets keep whatever they were
        // last bound to.
        if (track.mainMix == null) {
            enabled = false;
            return;
        }

        enabled = true;
        levelMeter.onSelected(track);

        // The LR toggle is shown only when the main mix is stereo.
        lrLabel.setVisible(track.mainMix.getStereo());
        gainSlider.bindValue(track.mainMix.fader);


        // The meters follow the mixer's selected channel index rather than the track argument,
        // reading its pre and post signals.
        panLeft.setSource(mixer.channels[mixer.model.selection.index].pre);
        panRight.setSource(mixer.channels[mixer.model.selection.index].post);

        panSlider.attachSourceLabelled(track.mainMix.pan, "Pan");
    }

    @Override
    public final void onBoundsChanged() {

        // The panner group and its label column use four standard gaps between their children.
        float bigGap = Metrics.gap * 4f;

        LinearLayout panelLayout = new HorizontalLayout(4, 0f);
        panelLayout.crossSizeMode = 1;

        LinearLayout stereoPanner = new HorizontalLayout(0, bigGap);
        stereoPanner.crossSizeMode = 1;

        LinearLayout labels = new ColumnLayout(0,  bigGap);

        labels.addChild(lrLabel);
        labels.addChild(panSlider);

        stereoPanner.addChild(labels.build());

        stereoPanner.addChild(panLeft);
        stereoPanner.addChild(panRight);
        stereoPanner.addChild(gainSlider);

        panelLayout.addChild(levelMeter);

        // Pairs the padded panner group with the bypass box; the envelope panel sits to their left
        // in the outer row.
        PairLayout centerLayout = new PairLayout(
                new PaddedNode(stereoPanner.build()).build(),
                bypassBox
                );

        panelLayout.addChild(centerLayout.build());



        // The layout is built and positioned at this panel's own origin and size.
        panelLayout.build().layout(originX, originY, boundsWidth, boundsHeight);
    }


}
