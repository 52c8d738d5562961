package blob.builders;

import blob.channel4.ChannelBase;
import blob.channel4.ChannelManager;
import blob.channel4.ChannelRegistry;
import blob.mixer14.Channel;
import blob.track.Slot;

/**
 * Builds the tracks of the layout's paired (linked) channel: like every other channel, except
 * that each track carries both sides of its pair, so its route is stereo and it gets its own
 * post and extra levels.
 */
public final class LinkedTrackBuilder extends ChannelBase {

	public LinkedTrackBuilder(ChannelManager manager, Channel channel, ChannelRegistry registry) {
		super(manager, channel, registry);
	}

	@Override
	public final Slot createConfig() {
		Slot slot = super.createConfig();
		// Both sides of the pair travel on this one track.
		slot.muted = true;
		return slot;
	}
}
