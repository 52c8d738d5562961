/*
 * Picks a builder for each channel of the selected layout: the layout's primary channel gets a
 * FullChannelBuilder, its secondary a WedgeChannelBuilder, and any other channel a plain
 * ChannelPlugin.
 */
package blob.channels3;

public class ChannelFactory extends blob.pipeline.BatchBuilder<blob.mixer37.MixerBase<? extends blob.layout3.ChannelLayout>>
{
	protected final ParamDescriptors descriptors;

	public ChannelFactory(blob.chain3.ChainEffect chain, blob.slots2.Selection source)
	{
		super(chain, source);
		// Built once from the chain's model, cast to the config type ParamDescriptors takes, and
		// shared by every builder this factory makes.
		this.descriptors = new ParamDescriptors((blob.fj.AvantisConfig) chain.model);
	}

	@Override
	public blob.pipeline.ChannelBuilder<blob.mixer37.MixerBase<? extends blob.layout3.ChannelLayout>> createBuilder(blob.mixer14.Channel channel)
	{
		final var mode = (blob.layout3.ChannelLayout) source.model;
		if (channel == mode.primary)
		{
			return new FullChannelBuilder(this, channel, descriptors);
		}
		else if (channel == mode.secondary)
		{
			return new WedgeChannelBuilder(this, channel, descriptors);
		}
		else
		{
			return new ChannelPlugin(this, channel, descriptors);
		}
	}
}
