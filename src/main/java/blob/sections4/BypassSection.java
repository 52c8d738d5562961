package blob.sections4;

import blob.channels5.ChannelStrip;
import blob.nodes.CurveGroup;

/**
 * Equalizer of a bus mixer strip: the four bands of a CurveGroup, bound to the peer's EQ on flag
 * and band keys, without the extended band types (the bus mixer's scales have no shelf switch).
 */
public final class BypassSection extends CurveGroup
{
	public BypassSection(ChannelStrip strip)
	{
		super(strip, false);
	}
}
