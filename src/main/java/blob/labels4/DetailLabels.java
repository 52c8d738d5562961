/*
 * Replaces StringTable's two name lookups with entries 165 and 166 of the base table; the
 * alternate name still exists only for group 4.
 */
package blob.labels4;

import blob.pipeline.ChannelBuilder;
import blob.preset.Preset;

public final class DetailLabels extends StringTable {

	public DetailLabels(ChannelBuilder<?> state) {
		super(state);
	}
	
	@Override
	public final String getShortName() {
		return Preset.format(this.getBaseIndex(), 165);
	}
	
	@Override
	public final String getAltName() {
		if (this.state.channel.group != 4)
			return null;
		
		return Preset.format(this.getBaseIndex(), 166);
	}
}
