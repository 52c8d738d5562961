package blob.channel4;

import blob.mixer14.Channel;
import blob.track.Track;

public final class MainChannel extends ChannelBase {
	public MainChannel(ChannelManager manager, Channel channel, ChannelRegistry registry) {
		super(manager, channel, registry);
	}

	/**
	 * Order matters: the route is looked up before the track exists, and settings are created
	 * last, once inserts, output, groups and meter are set.
	 */
	@Override
	public final Track createTrack() {
		route = pluginHost.findRoute(name, index, count);
		track = createAux();
		track.setInserts(getInserts());
		track.output = getOutput();
		track.setGroups(getGroups());
		track.setPrimary(getPrimary().build());
		track.meter = getMeter();
		createTrackSettings();
		return track;
	}

	@Override
	public final Track createAux() {
		// Main channels always build an auxiliary track with a fresh id.
		return new Track.Auxiliary(host.trackIds.next(), false);
	}
}
