package blob.inputs2;

import blob.mixer37.MicInput;
import blob.scene3.Stored;

/** Input slot that also carries an enabled flag. */
public final class SlotToggle extends MicInput {

	@Stored protected blob.model3.Model<Boolean> enabled;

	@Override
	public final blob.model3.Model<Boolean> getLabel () {
		return this.enabled;
	}

}
