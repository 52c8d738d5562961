/*
 * Looks up inputs in the mixer's headamp list. Key 1 uses the index directly, with a bounds check.
 * Key 0 maps indexes 0 to 3 onto entries 48 to 51. Any other key, including the no-secondary
 * value, gives the default.
 */
package blob.threeband;

import blob.mixer17.MixerModule;
import blob.mixer37.MicInput;
import blob.track.Track;

public final class TableLookup extends LookupProcessor {

	public TableLookup(final MixerModule module, Track ch, final int type) {
		super(module, ch, type, 0);
	}

	@Override
	protected final MicInput selectOutput(int headamp, int trim) {
		switch(headamp) {
			case 1:
				int index = trim;
				if(index >= table.headamps.size()) {
					return MicInput.DEFAULT;
				}
				return table.headamps.get(index);
			case 0:
				// The first four entries of this group follow the 48 regular headamps
				if(trim < 4) {
					// For example, trim 2 returns headamp entry 50.
					return table.headamps.get(trim + 48);
				}
				
				return MicInput.DEFAULT;
		}
		
		return MicInput.DEFAULT;
	}
}
