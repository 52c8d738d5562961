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
		output.route = createConfig();
		output.setInserts(createExtras());
		output.output = getOutput();
		output.setGroups(createHeader());
		output.setMainMix(createExtra().build());
		output.meter = createTarget();
		createTrackSettings();
		return output;
	}

	/**
	 * The track's wireless (RF) output: none when the track is built; the RF device manager sets
	 * one when a device is attached to the channel.
	 */
	private blob.radio.DevicePathConfig getOutput() {
		return null;
	}

	/**
	 * Creates the track's settings (name, colour and sources), then attaches its node tree to
	 * the mixer and moves the builder on to the next track.
	 */
	private void createTrackSettings() {
		output.setConfig(createParams());
		output.host.attach(channelSet, channelSet.session.getSync());
		advance();
	}

	@Override
	public final Track createOutput() {
		// Main channels always build an auxiliary track with a fresh id.
		return new Track.Auxiliary(channelSet.trackSource.next(), false);
	}
}
