package blob.mixer29;

import blob.model3.Model;
import blob.strip5.ChannelStrip;
import blob.track.Track;

public final class LinkedSourceTrack extends StereoLinkControl
{
	private final Model<Boolean> linkToggle;
	public LinkedSourceTrack(ChannelStrip strip)
	{
		super(strip);
		linkToggle = tracks.mainMix.getBinding(MatrixTrack.matrixMode);
	}
	/**
	 * Returns the channel the strip currently drives; without a matrix setting it is always the
	 * strip's own track.
	 */
	protected final Track currentStrip()
	{
		// in matrix mode the strip maps to the matching channel of the right-hand block
		if(linkToggle != null && linkToggle.getValue())
		{
			int ch = tracks.route.index - strip.model.mixType.start;
			return strip.channels[strip.model.matrixType.start + ch];
		}
		return tracks;
	}
}
