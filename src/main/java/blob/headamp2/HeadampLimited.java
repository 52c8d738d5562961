package blob.headamp2;

import blob.mixer37.MixerBase;
import blob.track.Track;

/**
 * The headamp source of the rack mixer variants whose channels route the aux inputs: a channel
 * takes only the mic preamps' gain and phantom; a line input source has no headamp for it.
 */
public final class HeadampLimited extends HeadampBase {

	public HeadampLimited(MixerBase<?> mixer, Track track, int mode) {
		super(mixer, track, mode);
	}

	@Override
	protected boolean offers(HeadampParams headamp) {
		return headamp.micPreamp;
	}
}
