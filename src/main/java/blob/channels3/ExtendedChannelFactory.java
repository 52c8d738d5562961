/*
 * Sends every channel whose group is 0 to ZeroModeChannel, before the primary and secondary checks
 * run, and leaves all other channels to ChannelFactory's choice.
 */
package blob.channels3;

public final class ExtendedChannelFactory extends ChannelFactory
{
	public ExtendedChannelFactory(blob.chain3.PrimaryChainEffect chain, blob.slots2.Selection source)
	{
		super(chain, source);
	}

	@Override
	public final blob.pipeline.ChannelBuilder<blob.mixer37.MixerBase<? extends blob.layout3.ChannelLayout>> createBuilder(blob.mixer14.Channel channel)
	{
		return (channel.group == 0)?
				new ZeroModeChannel(this, channel, descriptors) :
				super.createBuilder(channel);
	}
}
