/*
 * Builds a compressor panel and pairs it with a button. The panel holds an active toggle, an input
 * slider, a level meter of type T, two more sliders and a stacked limit/comp toggle pair.
 * Subclasses must set processor before createScene runs, because the scene sizes and places it.
 * CompressorPanel creates a BarMeter from a scale spec and, in bindParams, links each control to a
 * parameter of a LeisureCompEffect. Its two mode toggles share one mode model.
 */
package blob.compressor2;

import blob.base2.IntMatchBinding;
import blob.buttons.ToggleButton;
import blob.ek.ScaleSpec;
import blob.effects6.LeisureCompEffect;
import blob.anim.Button;
import blob.effect7.BaseEffect;
import blob.ui.tabs.Spacer;
import blob.aec.BarSlider;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.meter5.BarMeter;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.mixer34.DataModelNode;
import blob.mixer34.ParamNode;
import blob.mixer13.ParamKeys;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.Metrics;
import blob.plot.view.BaseView;

public class CompressorBase<T extends BarMeter> extends BaseView<BaseEffect> {

    protected final ToggleButton activeToggle = new ToggleButton(screenMgr, "Active");
    protected final BarSlider attackKnob = new BarSlider(screenMgr);
    protected final BarSlider thresholdKnob = new BarSlider(screenMgr);
    protected final BarSlider releaseKnob = new BarSlider(screenMgr);
    protected final ToggleButton limitToggle = new ToggleButton(screenMgr, "Limit");
    protected final ToggleButton compToggle = new ToggleButton(screenMgr, "Comp");
    protected T processor;
    private final Button layoutView = new Button(screenMgr);

    /**
     * Adds every control except processor as a child; subclasses create the meter and add it after
     * this constructor returns.
     */
    public CompressorBase(ScreenManager screen) {
        super(screen);
        addChild(layoutView);
        addChild(activeToggle);
        addChild(attackKnob);
        addChild(thresholdKnob);
        addChild(limitToggle);
        addChild(releaseKnob);
        addChild(compToggle);
    }

    @Override
    public final LayoutItem createScene() {
        // Scales the three sliders to 1.5 times the default metrics, so a default width of 40
        // would become 60.
        final float ss = 1.5f;
        releaseKnob.setPreferredSize(Metrics.width * ss, Metrics.height * ss);
        attackKnob.setPreferredSize(Metrics.width * ss, Metrics.height * ss);
        thresholdKnob.setPreferredSize(Metrics.width * ss, Metrics.height * ss);
        HorizontalLayout topRow = new HorizontalLayout(4, 0);
        topRow.addChild(activeToggle);
        topRow.addChild(attackKnob);
        topRow.addChild(new Spacer(screenMgr));

        // The meter is made twice as tall as one toggle, so it matches the column of two toggles
        // beside it; this reads processor, so a null processor throws here.
        processor.setPreferredHeight(limitToggle.getPreferredSize().y * 2);
        topRow.addChild(processor);

        topRow.addChild(new Spacer(screenMgr));
        topRow.addChild(releaseKnob);
        topRow.addChild(thresholdKnob);
        ColumnLayout controlGroup = new ColumnLayout(0, 0);
        controlGroup.addChild(limitToggle);
        controlGroup.addChild(compToggle);
        topRow.addChild(controlGroup.build());
        topRow.build();
        // The padded row goes on one side and layoutView on the other, and AlignedLayout wraps the
        // pair as the scene root.
        PairLayout rowItem = new PairLayout(new PaddedNode(topRow).build(), layoutView);
        return new AlignedLayout(rowItem).build();
    }

    @Override
    public void bindItem(BaseEffect input, Track ruler, MixerBase state) {
        final BaseEffect strip = input;
    }

    public static final class CompressorPanel extends CompressorBase<BarMeter> {

        public CompressorPanel(ScreenManager screen, ScaleSpec delayData) {
            super(screen);
            // Created after super(screen) because only this subclass has the scale spec; it is
            // added last, after the base controls.
            processor = new BarMeter(screen, delayData, true);
            addChild(processor);
        }

        public final void bindParams(ParamNode input) {
            // Casts input to LeisureCompEffect to reach its processor, so any other kind of
            // ParamNode throws ClassCastException here.
            processor.onSelected(((LeisureCompEffect) input).processor);
            activeToggle.bind(input, ParamKeys.on);
            attackKnob.bindValue(input, ParamKeys.DynamicsParams.inGain);
            releaseKnob.bindValueByName(input, "peak");
            // compToggle and limitToggle wrap the same mode model in IntMatchBinding with swapped
            // argument pairs, (0, 1) and (1, 0), so both toggles follow one parameter.
            Model attackIndZoom = input.getBinding(ParamKeys.mode);
            compToggle.setStateValue(new IntMatchBinding(attackIndZoom, 0, 1));
            limitToggle.setStateValue(new IntMatchBinding(attackIndZoom, 1, 0));

            thresholdKnob.bindValue(input, ParamKeys.gain);
        }

        @Override
        public final void bindItem(BaseEffect input, Track ruler, MixerBase state) {
            final BaseEffect strip = input;
        }
    }
}
