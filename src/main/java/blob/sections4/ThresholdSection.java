package blob.sections4;

import blob.channels5.ChannelStrip;
import blob.nodes.ParamNode;
import blob.scale.BaseScale;

/**
 * Delay section of a bus mixer strip: the delay time of a ParamNode, bound to the peer's delay key
 * with the delay scale the strip type passes in.
 */
public final class ThresholdSection extends ParamNode
{
	public ThresholdSection(ChannelStrip strip, BaseScale scale)
	{
		super(strip, scale);
	}
}
