package blob.channels3;

public final class FullChannelBuilder extends ChannelPlugin
{
	public FullChannelBuilder(ChannelFactory factory, blob.mixer14.Channel channel, ParamDescriptors descriptors)
	{
		super(factory, channel, descriptors);
	}

	@Override
	public final blob.track.Track build()
	{
		// The label table must be set before the track and its sections are built, since those
		// steps may read dataSource.
		dataSource = serviceLocator.createText(channel, sequence, count);
		track = createOutput();
		// The primary section is created before the active flags are applied to the track.
		createPrimary();
		track.setActive(createFlags());
		track.route = createConfig();
		track.setConfig(createParams());
		track.setSources(sourceSettings().setSources(createSources()).build());
		track.meter = createMeter();
		createOutputs();
		return track;
	}

	@Override
	public final blob.track.Track createOutput()
	{
		return new blob.track.Track.Auxiliary(channelSet.session.getEventBus(), false);
	}
}
