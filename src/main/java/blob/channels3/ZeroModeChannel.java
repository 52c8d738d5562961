/*
 * Builds group 0 channels for ExtendedChannelFactory. These have no gate module, and their raw
 * gate comes from CompressorParamsFactory when key 12 is present.
 */
package blob.channels3;

import blob.param2.ExtraCodes;
import blob.mixer13.GateModule;
import blob.dynamics11.CompressorParamsFactory;

public final class ZeroModeChannel extends ChannelPlugin
{
	public ZeroModeChannel(ExtendedChannelFactory factory, blob.mixer14.Channel channel, ParamDescriptors descriptors)
	{
		super(factory, channel, descriptors);
	}

	@Override
	public final GateModule createFilterB()
	{
		return null;
	}

	@Override
	public final blob.effect7.IntControl createFilterA()
	{
		if (!hasChannel(12)) return null;
		// The send spec must be an ExtraCodes or the cast throws. All three specs come from this
		// channel, sequence and count.
		var extraCodes = (ExtraCodes) serviceLocator.createSend(channel, sequence, count);
		var primitiveSpec = serviceLocator.createSpec(channel, sequence, count);
		var zeroValue = serviceLocator.createZeroAt(channel, sequence, count);
		return new CompressorParamsFactory(this, extraCodes, primitiveSpec, zeroValue).build();
	}

	@Override
	public final GateModule isActive()
	{
		return null;
	}
}
