/*
 * Builds a four-band parametric EQ editor for a channel. The first and last bands are
 * ToneTypeParam subclasses, chosen by whether the channel number is 0, and each acts as the
 * converter for its own shape parameter. The two middle bands are plain BandNodes. Every band then
 * gets frequency, gain and width parameters before the array is set on the editor.
 */
package blob.console9;

import blob.no.GraphNodeFactory;

public final class StripFactory extends blob.mixer13.AbstractModule<blob.equalizer4.BandEditor, GraphNodeFactory> {
	public StripFactory(GraphNodeFactory nodeFactory) {
		super(nodeFactory);
	}

	public final blob.equalizer4.BandEditor createStrip() {
		blob.equalizer4.BandEditor editor = new blob.equalizer4.BandEditor(this.factory);
		editor.setEnabled(this.boolParam(this.factory.graphLinker.pEqIn(), false));
		blob.equalizer4.BandNode[] bands = new blob.equalizer4.BandNode[4];
		for (int i = 0; i < bands.length; i++) {
			blob.equalizer4.BandNode band;
			if (i == 0) {
				ToneTypeParam typeParam;
				if (this.factory.channel.number == 0) {
					typeParam = new ToneTypeParam.ToneTypeOne(i, editor);
				} else {
					typeParam = new ToneTypeParam.ToneTypeThree(i, editor);
				}
				// The band must exist before this model, since it is the converter; the model is
				// then set back on it, so band and model refer to each other.
				blob.model3.Model type = this.paramSource.forIntConverter(this.factory.graphLinker.pEqShape(i), 0, typeParam);
				typeParam.setType(type);
				this.registry.addHandler(type);
				band = typeParam;
			} else if (i + 1 == bands.length) {
				ToneTypeParam typeParam;
				if (this.factory.channel.number == 0) {
					typeParam = new ToneTypeParam.ToneTypeTwo(i, editor);
				} else {
					typeParam = new ToneTypeParam.ToneTypeFour(i, editor);
				}
				blob.model3.Model type = this.paramSource.forIntConverter(this.factory.graphLinker.pEqShape(i), 0, typeParam);
				typeParam.setType(type);
				this.registry.addHandler(type);
				band = typeParam;
			} else {
				band = new blob.equalizer4.BandNode(i, editor);
			}
			// Runs for every band, including the two type bands, all using the shared meter scales
			// from the context.
			blob.scale.BaseScale freqScale = this.context.meters.freqScale;
			band.setFreq(this.floatParam(this.factory.graphLinker.pEqFrequency(i), freqScale));
			band.setGain(this.floatParam(this.factory.graphLinker.pEqGain(i), this.context.meters.eqGain));
			band.setQ(this.floatParam(this.factory.graphLinker.pEqWidth(i), this.context.meters.qValue));
			bands[i] = band;
		}
		editor.setBands(bands);
		// Runs only after setBands, so applyTo acts with all four bands in place.
		editor.applyTo((Object) null);
		return editor;
	}
}
