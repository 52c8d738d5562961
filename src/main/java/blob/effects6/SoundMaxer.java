/*
 * Builds two identical parameter groups, A and B, and places them under one list node. reset makes
 * new Slot objects and has each bind its own block of four bands. It then adds them to a ListNode
 * typed for Propagator and registers that list under the page key. The getters return constants.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.fx4.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

public final class SoundMaxer extends BaseEffect {

	public SoundMaxer(AbstractChannel channel) {
		super(channel);
	}

	@Override
	public final void reset() {
		// A new list is built on every reset, so slots from an earlier reset are never reused.
		final DataModelNode slots = new ListNode<>(Propagator.class);
		final Slot[] slotArray = {new Slot("A"), new Slot("B")};
		// The loop index doubles as the slot number that sets the band block: A (i=0) gets bands
		// 0–3 and B (i=1) gets bands 4–7, so eight bands are needed.
		for (int i = 0; i < slotArray.length; i++) {
			final Slot slot = slotArray[i];
			slot.configure(channel, i);
			slots.addChild(slot, false);
		}
		addNode(slots, ParamKeys.pageKey);
	}

	@Override
	public final String getModuleName() {
		return "Sound Maxer";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.SPATIAL;
	}

	@Override
	public final String getTag() {
		return "xm32_fx_54";
	}

	/**
	 * A named target that holds one slot's four parameters. configure must be called before its
	 * parameters exist.
	 */
	static final class Slot extends Propagator.NamedTarget {

		public Slot(String name) {
			super(name);
		}

		// Each slot owns four consecutive parameters of the channel.
		public final void configure(AbstractChannel channel, int index) {
			// For example, index 1 gives offset 4 and bands 4, 5, 6 and 7. A fifth parameter would
			// need a multiplier of 5, or the two slots would share bands.
			final int offset = index * 4;
			setParam("active", channel.eqBands[offset + 0].toggleBinding("Active", 1));
			setParam("loContour", channel.eqBands[offset + 1].sliderBinding("Lo Contour", 0f, 10f, 0.1f, false, "", 1, 0f));
			setParam("process", channel.eqBands[offset + 2].sliderBinding("Process", 0f, 10f, 0.1f, false, "", 1, 0f));
			// Both slots use the same keys, so only the Slot that owns a parameter tells A from B.
			setParam("gain", channel.eqBands[offset + 3].sliderBinding("Gain", -12f, 12f, 0.5f, false, " dB", 1, 0f));
		}
	}
}
