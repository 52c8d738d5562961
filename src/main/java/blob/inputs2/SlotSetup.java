package blob.inputs2;

import blob.mixer38.MixerDevice;
import blob.mixer37.MicInput;
import blob.mixer13.ChannelBase;

/** Builder that creates a {@link SlotToggle} for a single slot, binding its gain, phantom, and enabled models. */
public final class SlotSetup extends ChannelBase<MicInput, MixerDevice> {

	private final int index;
	private final int group;

	/** @param mixer the device @param index slot index @param group slot group */
	public SlotSetup (final MixerDevice mixer, final int index, final int group) {
		super (mixer);
		this.index = index;
		this.group = group;
	}

	/** Builds a new {@link SlotToggle} bound to the current slot's gain, phantom, and enabled models. */
	public final SlotToggle buildBinding () {
		final var slot = new SlotToggle ();
		// Gain starts from the io default state, while phantom and enabled both start false.
		final var gain = bindToggle (this.context.processor.gainOf (this.index, this.group)
			, io.defaultState ());
		slot.setGain (gain);
		final var phantom = boolParam (this.context.processor.phantomOf (this.index, this.group)
			, false);
		slot.setPhantom (phantom);
		final var enabled = boolParam (this.context.processor.enabledOf (this.index, this.group)
			, false);
		// Enabled is assigned directly because SlotToggle exposes it as its label model.
		slot.enabled = enabled;
		return slot;
	}

}
