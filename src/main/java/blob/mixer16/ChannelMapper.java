/*
 * Route slot that answers each id and count query with a fixed constant. The width lookups add a
 * constant to a channel offset taken from offsetOf or from the routing table's localOffset. The
 * constructor passes the route and layout to BaseRouteSlot unchanged, and getWidth is final and
 * always zero. UltraFxChannelMapper overrides nearly every other constant, so the values here
 * serve the plain builder's mapper.
 */
package blob.mixer16;

import blob.app.Route;
import blob.mixer14.Channel;
import blob.layout3.ChannelLayout;
import blob.layout3.RoutingTable;
import blob.routing.base.BaseRouteSlot;

public class ChannelMapper extends BaseRouteSlot
{
	public ChannelMapper(Route channel, ChannelLayout layout)
	{
		super(channel, layout);
	}

	@Override
	public final int getWidth()
	{
		return 0;
	}

	@Override
	public int getWidthAt(int i)
	{
		return 0x10b8;
	}

	@Override
	public int getWidthFor(Channel channel, int chanNum)
	{
		// The channel offset from offsetOf plus a fixed start: an offset of 3 gives 0x1082.
		return offsetOf(channel, chanNum) + 0x107f;
	}

	@Override
	public int getOffset()
	{
		return 0x107e;
	}

	@Override
	public int getWidthWith(Channel channel, int num1, int num2, RoutingTable routingTable)
	{
		// The routing table's channel-local offset, plus a fixed start, plus num2: offset 2 and
		// num2 1 give 0x10bf.
		return routingTable.localOffset(channel, num1) + 0x10bc + num2;
	}
	
	public int getInputSelectId()
	{
		return 0x1068;
	}
	
	public int getOutputGainId()
	{
		return 0x106e;
	}
	
	public int getMuteId()
	{
		return 0x106d;
	}
	
	public int getPanId()
	{
		return 0x106b;
	}
	
	public int getFaderId()
	{
		return 0x106c;
	}
	
	public int getMeterId()
	{
		return 0x107d;
	}
	
	public int getRoutingId()
	{
		return 0x1116;
	}

	@Override
	public int getSendCount()
	{
		return 0x1076;
	}

	@Override
	public int getInputCount()
	{
		return 0x1069;
	}

	@Override
	public int getReturnCount()
	{
		return 0x1077;
	}

	@Override
	public int getTapCount()
	{
		return 0x1078;
	}

	@Override
	public int getBusCount()
	{
		return 0x1079;
	}

	@Override
	public int getPortCount()
	{
		return 0x107a;
	}

	@Override
	public int getGainCount()
	{
		return 0x107b;
	}

	@Override
	public int getMixCount()
	{
		return 0x107c;
	}

	@Override
	public int getOutputCount()
	{
		return 0x106a;
	}
}
