package blob.channel4;

import blob.mixer14.Channel;
import blob.track.Track;

public final class MainChannel extends ChannelBase {
	public MainChannel(ChannelManager manager, Channel channel, ChannelRegistry registry) {
		super(manager, channel, registry);
	}

	/**
	 * Order matters: the data source is looked up before the track exists, and settings are created
	 * last, once inserts, output, groups and meter are set.
	 */
	@Override
	public final Track buildAll() {
		dataSource = serviceLocator.createText(channel, sequence, count);
		output = createOutput();
		output.setInserts(createExtras());
		output.output = getOutput();
		output.setGroups(createHeader());
		output.setMainMix(createExtra().build());
		output.meter = createTarget();
		createTrackSettings();
		return output;
	}

	@Override
	public final Track createOutput() {
		// Main channels always build an auxiliary track with a fresh id.
		return new Track.Auxiliary(host.trackIds.next(), false);
	}
}
