/*
 * ChannelMapper variant whose overrides are all final and return their own constants. It keeps the
 * same structure: a constant for each id, and a constant plus a channel offset for the width
 * lookups. Most constants are shifted, but the input select id and input count equal the base
 * values, and getWidth stays zero from the base.
 */
package blob.mixer16;

import blob.app.Route;
import blob.mixer14.Channel;
import blob.layout3.ChannelLayout;
import blob.layout3.RoutingTable;

public final class UltraFxChannelMapper extends ChannelMapper
{
	public UltraFxChannelMapper(Route channel, ChannelLayout layout)
	{
		super(channel, layout);
	}

	@Override
	public final int getWidthAt(int i)
	{
		return 0x10C2;
	}

	@Override
	public final int getWidthFor(Channel channel, int chanNum)
	{
		// An offset of 3 gives 0x108c here, against 0x1082 in the base mapper.
		return offsetOf(channel, chanNum) + 0x1089;
	}

	@Override
	public final int getOffset()
	{
		return 0x1088;
	}

	@Override
	public final int getWidthWith(Channel channel, int num1, int num2, RoutingTable routingTable)
	{
		// Offset 2 and num2 1 give 0x10c9.
		return routingTable.localOffset(channel, num1) + 0x10c6 + num2;
	}
	
	@Override
	public final int getInputSelectId()
	{
		return 0x1068;
	}
	
	@Override
	public final int getOutputGainId()
	{
		return 0x1070;
	}
	
	@Override
	public final int getMuteId()
	{
		return 0x106f;
	}
	
	@Override
	public final int getPanId()
	{
		return 0x106d;
	}
	
	@Override
	public final int getFaderId()
	{
		return 0x106e;
	}
	
	@Override
	public final int getMeterId()
	{
		return 0x1086;
	}
	
	@Override
	public final int getRoutingId()
	{
		return 0x1130;
	}

	@Override
	public final int getSendCount()
	{
		return 0x1078;
	}

	@Override
	public final int getInputCount()
	{
		return 0x1069;
	}

	@Override
	public final int getReturnCount()
	{
		return 0x1079;
	}

	@Override
	public final int getTapCount()
	{
		return 0x107a;
	}

	@Override
	public final int getBusCount()
	{
		return 0x107b;
	}

	@Override
	public final int getPortCount()
	{
		return 0x107c;
	}

	@Override
	public final int getGainCount()
	{
		return 0x107d;
	}

	@Override
	public final int getMixCount()
	{
		return 0x107e;
	}

	@Override
	public final int getOutputCount()
	{
		return 0x106b;
	}
}
