/*
 * Wraps another ModuleParams and recomputes the slot title and the four range labels from the
 * delegate's table index, leaving every other lookup to the delegate.
 */
package blob.labels4;

import blob.pipeline.ChannelBuilder;
import blob.preset.Preset;

/** Labels whose table offset depends on the channel mode. */
public final class OffsetNames extends DelegatingNames {

	private final ChannelBuilder<?> state;
	
	public OffsetNames(ModuleParams delegate, ChannelBuilder<?> state) {
		super(delegate);
		
		this.state = state;
	}
	
	@Override
	public final String getSlotTitle(int slot) {
		// Slot titles start at entry 133, so slot 2 reads entry 135.
		return Preset.format(getTableIndex(), slot + 133);
	}
	
	@Override
	public final String getRangeLabel() {
		return Preset.format(this.getTableIndex(), this.getBaseOffset());
	}

	/**
	 * Group 0 starts the range labels at entry 165 and any other group at 131; the Next variants
	 * add 1 to 3, so group 0 yields entries 165 to 168.
	 */
	private int getBaseOffset() {
		return this.state.channel.group == 0 ? 165 : 131;
	}

	@Override
	public final String getRangeLabelNext() {
		return Preset.format(this.getTableIndex(), 1 + this.getBaseOffset());
	}

	@Override
	public final String getRangeLabelNext2() {
		return Preset.format(this.getTableIndex(), 2 + this.getBaseOffset());
	}

	@Override
	public final String getRangeLabelNext3() {
		return Preset.format(this.getTableIndex(), 3 + this.getBaseOffset());
	}
}
