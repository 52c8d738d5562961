/*
 * Shows a speed effect on a channel: three lane buttons for the effect's speed choices sit above a
 * row of two sliders and two meters, with a button below. bindItem hands the effect to applyState.
 * applyState hides the primary block, feeds the secondary block the sidechain source, and rebinds
 * the sliders, the bar meter and the lane buttons.
 */
package blob.fxpanel;

import blob.base2.IntMatchBinding;
import blob.track.Track;
import blob.ui.Metrics;

/** Channel panel with three speed choices and four controls below them. */
public final class SpeedEffectPanel extends blob.channel.ChannelPanelBase {
    private final blob.aec.BarSlider tempoCurve = new blob.aec.BarSlider(screenMgr);
    private final blob.aec.BarSlider levelCurve = new blob.aec.BarSlider(screenMgr);
    private final blob.meter5.PeakMeter speedKnob;
    private final blob.meter5.BarMeter pitchKnob = new blob.meter5.BarMeter(screenMgr, blob.ek.ChartScales.logSpec);

    private final blob.anim.Button background = new blob.anim.Button(screenMgr);

    /**
     * There are always three lanes, and applyState labels them from the speed parameter's choices.
     * That list may therefore hold at most three choices; any lanes past its length keep their
     * previous label and binding.
     */
    private final blob.buttons.ToggleButton[] speedLanes = {
            new blob.buttons.ToggleButton(screenMgr, ""),
            new blob.buttons.ToggleButton(screenMgr, ""),
            new blob.buttons.ToggleButton(screenMgr, "")
    };

    public SpeedEffectPanel(final blob.screen2.ScreenManager screen) {
        super(screen);

        final blob.widgets.StyleProvider styles = new blob.widgets.StyleProvider(screen);
        speedKnob = new blob.meter5.PeakMeter(screen, styles.style.meterStyle);

        addChild(background);

        addChild(tempoCurve);
        addChild(levelCurve);
        addChild(speedKnob);
        addChild(pitchKnob);

        for (final blob.buttons.ToggleButton sp : speedLanes) {
            addChild(sp);
        }
    }

    private void applyState(final blob.effect7.BaseEffect speedParams, final Track track) {
        super.primaryBlock.setVisible(false);
        super.secondaryBlock.applySource(speedParams.getSidechainSource(), track);

        pitchKnob.onSelected(speedParams.inputs);

        this.tempoCurve.attachSource(speedParams.getPan());
        this.levelCurve.attachSource(speedParams.getDecay());

        final blob.model3.Model params = speedParams.getBinding("speed");

        final blob.choice.TextChoice[] choices = params.getInfo().getChoices();
        // Lane i takes choice i. Its label is the choice text, and its state is built from the
        // speed model and that choice's index, so each lane stands for one value of the same
        // parameter.
        for (int i = 0; i < choices.length; i++) {
            final blob.buttons.ToggleButton lane = this.speedLanes[i];
            final blob.choice.TextChoice choice = choices[i];
            lane.setLabelText(choice.get());
            lane.setStateValue(new IntMatchBinding(params, choice.index));
        }
    }

    @Override
    public final blob.element.LayoutItem createContent() {
        final blob.abs.LinearLayout mainLayout = new blob.abs.ColumnLayout(0, Metrics.gap);

        final blob.abs.LinearLayout laneLayout = new blob.abs.HorizontalLayout(0, Metrics.gap);

        for (final blob.buttons.ToggleButton btn : speedLanes) {
            laneLayout.addChild(btn);
        }

        mainLayout.addChild(laneLayout.build());

        // Both meters prefer twice the row height; the two sliders keep their own preferred size.
        speedKnob.setPreferredHeight(Metrics.rowHeight * 2);
        pitchKnob.setPreferredHeight(Metrics.rowHeight * 2);

        final blob.abs.LinearLayout dialLayout = new blob.abs.HorizontalLayout(0, Metrics.gap);
        dialLayout.addChild(tempoCurve);
        dialLayout.addChild(speedKnob);
        dialLayout.addChild(pitchKnob);
        dialLayout.addChild(levelCurve);

        mainLayout.addChild(dialLayout.build());

        // Null fills the first slot, so only the background button and the main column are placed.
        final blob.abs.HeaderFooterLayout fooey = new blob.abs.HeaderFooterLayout(null, background, mainLayout.build());
        return new blob.abs.AlignedLayout(fooey.build()).build();
    }

    @Override
    public final void bindItem(final blob.effect7.BaseEffect node, final Track track, final blob.mixer37.MixerBase mixer) {
        applyState(node, track);
    }
}
