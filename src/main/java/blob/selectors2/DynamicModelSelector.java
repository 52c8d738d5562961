/*
 * Folds two compressor model groups and a mode toggle into one integer model. Values 0 and 1
 * mirror the tele group; 2 and up are the opto value plus 2. Changes on the three parameters that
 * arrive without an info object are pushed into the combined model with a null reporter. Changes
 * to the combined model that carry a reporter are split back out, so neither direction echoes into
 * the other. The constructor also builds the compressor group and sets it as the output track's
 * dynamics.
 */
package blob.selectors2;

import blob.adapter2.DataAdapter;
import blob.eq.CompressorBuilder;
import blob.chain4.EffectChain;
import blob.effect7.IntControl;
import blob.mixer20.ParallelGroup;
import blob.prim.LineKind;
import blob.model3.Model;
import blob.mixer34.DataModelNode;
import blob.ek.ConverterProvider;
import blob.params7.IntegerParam;
import blob.effects3.CompressorProcessor;
import blob.track.Track;

public final class DynamicModelSelector extends DataModelNode implements IntControl {
	private final Model<Integer> selectedModel;
	private final Track track;

	public DynamicModelSelector(EffectChain chain, CompressorProcessor compressor, LineKind line) {
		track = chain.output;

		selectedModel = DataAdapter.ofNumber(0, chain.clock.getScale("dynModel"));
		configureIntSource(selectedModel);

		// keep the model selectors in sync

		IntegerParam teleGroup = new IntegerParam(chain.channelSet.getController(), compressor.labelFor(32784), 0, (ConverterProvider) null);
		teleGroup.addListener((newValue, info) -> {
			if (info != null) return;
			selectedModel.setValue(newValue, null);
		});
		chain.lookup.addHandler(teleGroup);

		IntegerParam optoGroup = new IntegerParam(chain.channelSet.getController(), compressor.labelFor(32783), 0, (ConverterProvider) null);
		optoGroup.addListener((newValue, info) -> {
			if (info != null) return;
			selectedModel.setValue(newValue + 2, null);
		});
		chain.lookup.addHandler(optoGroup);

		IntegerParam modeToggle = new IntegerParam(chain.channelSet.getController(), compressor.labelFor(32782), 0, (ConverterProvider) null);
		modeToggle.addListener((newValue, info) -> {
			if (info != null) return;
			// Switching mode recomputes the combined value from the group now chosen; opto value 1
			// gives 3.
			if (newValue == 1) {
				selectedModel.setValue(optoGroup.getValue() + 2, null);
			} else {
				selectedModel.setValue(teleGroup.getValue(), null);
			}
		});
		chain.lookup.addHandler(modeToggle);

		// changes that carry a reporter are passed back to the selectors
		selectedModel.addListener((newValue, reporter) -> {
			if (reporter == null) return;
			track.getDynamics().sync();
			// Reverse split: 3 with a reporter sets opto to 1 and the toggle to 1, while 1 sets
			// tele to 1 and the toggle to 0.
			if (newValue < 2) {
				teleGroup.setValue(newValue, reporter);
				modeToggle.setValue(0, reporter);
			} else {
				optoGroup.setValue(newValue - 2, reporter);
				modeToggle.setValue(1, reporter);
			}
		});

		ParallelGroup group = new CompressorBuilder(chain, compressor, line).buildCompressor();
		track.setDynamics(group);
	}

	@Override public final Model<Integer> getIntSource() {
		return selectedModel;
	}
}
