/*
 * Builds a MicInput description from a track's preamp, based on its input-type value. The
 * constructor caches four bound models from the preamp. createValue switches on the input type,
 * sets a gain preset on the gain parameter's info, and returns a matching MicInput. It falls back
 * to MicInput.DEFAULT when there is no preamp or the type is not handled. unbind and clearCache
 * manage this object's registration as a listener on the input-type model.
 */
package blob.inputmode;

import blob.mixer37.MicInput;
import blob.inputs.ItemSource;
import blob.gain2.SelectableGainParam;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelLeaf;
import blob.model3.Model;
import blob.nodes.ModeGroup;
import blob.track.Track;

/** Describes the input for the current input type and selects the matching gain preset. */
public final class ModeSelector extends ItemSource {
	private Model<Integer> modeParam;
	private Model<Float> gainParam;
	private Model<Boolean> enabledParam, invertParam;

	public ModeSelector(Track track) {
		DataModelLeaf input;
		// Without a preamp all four fields stay null, and createValue tests only modeParam to
		// detect that case.
		if ( (input = track.preamp) != null) {
			this.modeParam = input.getBinding(ModeGroup.inTypeKey);
			this.gainParam = input.getBinding(ParamKeys.gain);
			this.enabledParam = input.getBinding(ParamKeys.phantom);
			this.invertParam = input.getBinding(ParamKeys.pad);
		} else
			return;
	}

	@Override
	public final MicInput createValue() {
		if (this.modeParam == null)
			return MicInput.DEFAULT;

		final int inType = this.modeParam.getValue().intValue();
		// setPreset changes the gain parameter's shared info object, not a copy, so the chosen
		// preset remains after this call returns.
		final SelectableGainParam gainKey = (SelectableGainParam) this.gainParam.getInfo();

		switch (inType) {
		case 4:
			gainKey.setPreset(2);
			return new MicInput(this.gainParam, this.enabledParam);
			
		case 22:
			gainKey.setPreset(11);
			return new MicInput(this.gainParam, this.enabledParam);
			
		// For type 21 the returned input is an anonymous subclass whose label is the pad model.
		case 21:
			gainKey.setPreset(10);
			return new MicInput(this.gainParam, this.enabledParam) {
				
				@Override
				public final Model<Boolean> getLabel() {
					return ModeSelector.this.invertParam;
				}
			};
			
		default:
			return MicInput.DEFAULT;
		}
	}

	@Override
	public final void unbind() {
		if (this.modeParam != null)
			this.modeParam.addListener(this);
	}

	@Override
	public final void clearCache() {
		super.clearCache();
		if (this.modeParam != null)
			this.modeParam.removeListener(this);
	}
}
