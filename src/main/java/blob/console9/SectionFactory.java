/*
 * Builds a channel's input section. Trim and polarity invert are always set. When hasChannel(7) is
 * true, the section also gets three mic inputs plus a low-cut and a high-cut filter band. Each
 * parameter is created from the graph linker's address and a scale from io; the two slope scales
 * are looked up by name through suppliers.
 */
package blob.console9;

import blob.no.GraphNodeFactory;

import java.util.ArrayList;
import java.util.List;

public final class SectionFactory extends blob.mixer13.AbstractModule<blob.mixer13.DefaultSourceRouting, GraphNodeFactory> {
	public SectionFactory(GraphNodeFactory nodeFactory) {
		super(nodeFactory);
	}

	public final blob.mixer13.DefaultSourceRouting createSection() {
		blob.mixer13.DefaultSourceRouting routing = new blob.mixer13.DefaultSourceRouting();
		routing.setTrim(this.floatParam(this.factory.graphLinker.gain(), this.io.trim));
		routing.setInvert(this.boolParam(this.factory.graphLinker.phaseInvert(), false));
		if (this.factory.hasChannel(7)) {
			List list = new ArrayList<>();
			// Three head-amp inputs, indices 0 to 2, each pair a stepped gain with a phantom power
			// switch that defaults to off.
			for (int i = 0; i < 3; ++i) {
				blob.model3.Model gain = this.floatParam(this.factory.graphLinker.stepGain(i), this.io.gain);
				blob.model3.Model on = this.boolParam(this.factory.graphLinker.phantomPower(i), false);
				list.add(new blob.mixer37.MicInput(gain, on));
			}
			blob.mixer34.ListModel inputs;
			// The list's properties are set before routing.addChild, so the child is attached
			// already keyed, categorised, mirrored and not visible.
			blob.nodes2.Node2 properties = (inputs = blob.mixer34.ListModel.of(list)).getProperties();
			properties.key = blob.mixer13.ParamKeys.HeadampParams.headamp.name;
			properties.category = 21;
			properties.setMirrored().clearVisible();
			routing.addChild(inputs, false);
			blob.equalizer4.Band[] bands = new blob.equalizer4.Band[2];
			blob.equalizer4.BandNode lowCut = new blob.equalizer4.BandNode.LowCutBand();
			// The scale supplier defers io.getScale("lcType") until the converter needs it. The
			// model is passed to addHandler right after creation, as every forIntConverter model
			// in these factories is.
			blob.model3.Model lowCutType = this.paramSource.forIntConverter(this.factory.graphLinker.inputHighPassSlope(), 0, () -> {
				return this.io.getScale("lcType");
			});
			this.registry.addHandler(lowCutType);
			lowCut.setType(lowCutType);
			// Band 0 takes its addresses from the linker's high-pass methods, and band 1 takes
			// them from its low-pass methods.
			lowCut.setFreq(this.floatParam(this.factory.graphLinker.inputHighPassFrequency(), this.io.freqScale));
			lowCut.setEnabled(this.boolParam(this.factory.graphLinker.inputHighPassIn(), false));
			bands[0] = lowCut;
			blob.equalizer4.BandNode highCut = new blob.equalizer4.BandNode.HighCutBand();
			blob.model3.Model highCutType = this.paramSource.forIntConverter(this.factory.graphLinker.inputLowPassSlope(), 0, () -> {
				return this.io.getScale("hcType");
			});
			this.registry.addHandler(highCutType);
			highCut.setType(highCutType);
			// Unlike the low-cut frequency, which uses io.freqScale, the high-cut frequency scale
			// is looked up by the name "hcFreq".
			highCut.setFreq(this.floatParam(this.factory.graphLinker.inputLowPassFrequency(), this.io.getScale("hcFreq")));
			highCut.setEnabled(this.boolParam(this.factory.graphLinker.inputLowPassIn(), false));
			bands[1] = highCut;
			routing.setFilters(bands);
		}
		return routing;
	}
}
