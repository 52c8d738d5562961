/*
 * Binds a compressor effect to an FxUnitPanel: the bypass, mix, level and threshold controls, a
 * gain meter fed from the effect's inputs, and several groups of LEDs and indicators, each tied to
 * one value of a detection parameter. loadEffect does all the binding after the base-class load,
 * bindItem forwards to it, and createContent returns the panel itself as the content.
 */
package blob.dynamics.ui;

import blob.base2.BitFlagBinding;
import blob.base2.IntMatchBinding;
import blob.channel.ChannelPanelBase;
import blob.wing.FxUnitPanel;
import blob.track.Track;
import blob.effect7.BaseEffect;
import blob.model3.Model;
import blob.mixer34.DataModelNode;
import blob.mixer37.MixerBase;
import blob.compressor4.DetectionSection;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.timing3.BindingHelper;

public final class CompressorSection extends ChannelPanelBase {
    private final FxUnitPanel compressorSection = new FxUnitPanel(screenMgr);

    public CompressorSection(ScreenManager screenManager) {
        super(screenManager);
        addChild(compressorSection);
        // The meter gets sixteen ascending thresholds: 3 apart from -26 to -14, 2 apart to -10,
        // then 1 apart up to -1.
        compressorSection.gainMeter.setThresholds(new float[]{-26,-23,-20,-17,-14,-12,-10,-9,-8,-7,-6,-5,-4,-3,-2,-1});
    }

    @Override
    public final void loadEffect(BaseEffect effect, Track track) {
        // The base-class load runs first, before any of the panel's own bindings.
        super.loadEffect(effect, track);
        compressorSection.bypassControl.bindModel(effect.getEnabled());
        compressorSection.mixControl.bindModel(effect.getMix());
        // The threshold knob is driven by the effect's pan model.
        compressorSection.thresholdKnob.attachSource(effect.getPan());
        compressorSection.levelControl.bindModel(effect.getGain());
        // The meter is given the effect's inputs object directly as its source, not a wrapped
        // binding.
        compressorSection.gainMeter.source = effect.inputs;
        // Eight widgets share this mode model: the six group LEDs and then the two small knobs,
        // each with an IntMatchBinding on its own value, 0 through 7 in that order.
        final Model levelDetector = effect.getBinding(DetectionSection.MODE);
        compressorSection.groupLed1.bindValue(new IntMatchBinding(levelDetector, 0));
        compressorSection.groupLed2.bindValue(new IntMatchBinding(levelDetector, 1));
        compressorSection.groupLed3.bindValue(new IntMatchBinding(levelDetector, 2));
        compressorSection.groupLed4.bindValue(new IntMatchBinding(levelDetector, 3));
        compressorSection.groupLed5.bindValue(new IntMatchBinding(levelDetector, 4));
        compressorSection.groupLed6.bindValue(new IntMatchBinding(levelDetector, 5));
        compressorSection.smallKnobA.bindValue(new IntMatchBinding(levelDetector, 6));
        compressorSection.smallKnobB.bindValue(new IntMatchBinding(levelDetector, 7));

        final Model modeDetector = effect.getBinding(DetectionSection.DETECTOR);
        // The first two indicators use BitFlagBinding with 1 and 2 on the detector model, not an
        // integer match like the other groups.
        compressorSection.indicator1.bindValue(new BitFlagBinding(modeDetector, 1));
        compressorSection.indicator2.bindValue(new BitFlagBinding(modeDetector, 2));
        // The argument is ignored; the group text is always the formatted value of the whole
        // detector model.
        compressorSection.flagGroup.valueText = i -> BindingHelper.formatValue(modeDetector, this);

        final Model styleDetector = effect.getBinding(DetectionSection.DETECTOR_INPUT);
        // The style indicators cover values 1 to 4 of the detector-input model; value 0 has no
        // indicator.
        compressorSection.indicator3.bindValue(new IntMatchBinding(styleDetector, 1));
        compressorSection.indicator4.bindValue(new IntMatchBinding(styleDetector, 2));
        compressorSection.indicator5.bindValue(new IntMatchBinding(styleDetector, 3));
        compressorSection.indicator6.bindValue(new IntMatchBinding(styleDetector, 4));
        compressorSection.styleGroup.valueText = i -> BindingHelper.formatValue(styleDetector, this);

        // The level group's text formats the same mode model that drives the eight widgets above.
        compressorSection.levelGroup.valueText = i -> BindingHelper.formatValue(levelDetector, this);
    }
    
    @Override
    public final LayoutItem createContent() {
        return compressorSection;
    }

    @Override
    public final void bindItem(BaseEffect node, Track track, MixerBase mixer) {
        loadEffect(node, track);        
    }
}
