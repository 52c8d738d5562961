package blob.sections4;

import blob.channels5.ChannelStrip;
import blob.model3.Model;
import blob.nodes.LabelNode;

/**
 * Channel settings of a bus mixer's mix channel: the label of a LabelNode plus the "Stereo" state,
 * which is bound to the peer's stereo key only for the mixes that get bound.
 */
public final class Toggle extends LabelNode
{
	/**
	 * The stereo state; null until bind is called.
	 */
	public Model<Boolean> enabled;

	public Toggle(ChannelStrip strip, String defaultLabel)
	{
		super(strip, defaultLabel);
	}

	/**
	 * Binds the stereo state to the strip's peer; pair is its default, true when the odd mix is the
	 * partner of this one.
	 */
	public void bind(ChannelStrip strip, boolean pair)
	{
		enabled = strip.channelSet.adapterFactory.forBoolean(strip.peer.getStereo(), pair);
		strip.lookup.addHandler(enabled);
	}
}
