package blob.inputs2;

import blob.mixer38.MixerDevice;
import blob.mixer37.MicInput;
import blob.merge.LinkedSource;
import blob.track.Track;

/** Resolves inputs by row and column. In row 1, column 58 reads entry 58 of the source list
 *  and columns 32 and above resolve to the default input. */
public final class GridRoutes extends LinkedSource {

	public GridRoutes (final Track track, final MixerDevice holder, final int bg) {
		super (holder, track, bg);
	}

	/** Resolves the input at (row, col); an empty source list always gives the default. */
	@Override
	public final MicInput getSample (final int row, final int col) {
		// Returning early here means slot58 and resolveSample never see an empty source list.
		if (this.source.entries.isEmpty ()) {
			return MicInput.DEFAULT;
		}
		if (row == 1) {
			// Column 58 is tested before the general column 32 cutoff, otherwise it would resolve
			// to the default.
			if (col == 58) {
				return slot58 ();
			}
			if (col >= 32) {
				return MicInput.DEFAULT;
			}
		}
		return sampleFrom (row, col, this.source);
	}

	/** Returns the input at slot 58, or DEFAULT if out of range. */
	private MicInput slot58 () {
		// Slot 58 only exists when the list has at least 59 entries.
		if (58 >= this.source.entries.size ()) {
			return MicInput.DEFAULT;
		}
		return this.source.entries.get (58);
	}

}
