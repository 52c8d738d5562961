package blob.console;

import blob.latency.DelayControl;
import blob.mixer37.MixerBase;
import blob.wrapper.WrappedProcessor;

/**
 * Makes the RTA control of a mixer whose default build is set up after the channels: the source
 * selector over the mixer's channels that the mixer shows as its RTA node.
 */
public final class RtaFactory
{
	private RtaFactory()
	{
	}

	/**
	 * A new RTA control for the mixer, or null when the mixer already has one (a null RTA adds
	 * nothing, so the mixer keeps the one it has).
	 */
	public static DelayControl create(MixerBase<?> mixer)
	{
		if (mixer.rta != null)
			return null;
		return new WrappedProcessor(mixer);
	}
}
