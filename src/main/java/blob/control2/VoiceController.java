/*
 * Builds the mic-input value for a track's preamp. It returns the default input when the preamp is
 * absent or when the model taken from the track's first source group holds a nonzero value.
 */
package blob.control2;

import blob.mixer37.MicInput;
import blob.inputs.ItemSource;
import blob.track.Track;
import blob.mixer13.ParamKeys;
import blob.mixer13.PreFilter;
import blob.mixer13.SignalGroupSink;
import blob.model3.Model;

public final class VoiceController extends ItemSource
{
	private final PreFilter preamp;
	private Model<Integer> phant48;

	public VoiceController(Track channel)
	{
		this.preamp = channel.preamp;
		SignalGroupSink[] s = channel.config.sources;
		if (s.length > 0)
		{
			// Left null when the track has no sources, and createValue then treats it like a zero
			// value.
			phant48 = s[0].getFirstGroup().getPrimaryIndex();
		}
	}

	@Override
	public final MicInput createValue()
	{
		if (preamp == null)
		{
			return MicInput.DEFAULT;
		}
		else
		if (phant48 == null || phant48.getValue() == 0)
		{
			Model b = preamp.getBinding(ParamKeys.phantom);
			return new MicInput(preamp.trim, b);
		}
		else
		{
			return MicInput.DEFAULT;
		}
	}

	@Override
	public final void unbind()
	{
		if (phant48 != null)
		{
			phant48.addListener(this);
		}
	}

	@Override
	public final void clearCache()
	{
		super.clearCache();
		if (phant48 != null)
		{
			phant48.removeListener(this);
		}
	}
}
