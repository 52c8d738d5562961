/*
 * Builds the full Track for the layout's primary channel, on an auxiliary track tied to the
 * session's event bus.
 */
package blob.channels3;

public final class FullChannelBuilder extends ChannelPlugin
{
	public FullChannelBuilder(ChannelFactory factory, blob.mixer14.Channel channel, ParamDescriptors descriptors)
	{
		super(factory, channel, descriptors);
	}

	@Override
	public final blob.track.Track buildAll()
	{
		// dataSource must be set before createPrimary, because the header section is built from
		// it.
		dataSource = serviceLocator.createText(channel, sequence, count);
		output = createOutput();
		createPrimary();
		output.setActive(createMaskFlag());
		output.route = createConfig();
		output.setConfig(createParams());
		output.setMainMix(createExtra().withBakeValues(isFiltered()).build());
		output.meter = createTarget();
		advance();
		return output;
	}

	@Override
	public final blob.track.Track createOutput()
	{
		return new blob.track.Track.Auxiliary(channelSet.session.getEventBus(), false);
	}
}
