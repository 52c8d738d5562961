/*
 * Switches the level sends that feed a bus on or off, and finds the stereo partner of a track. A
 * router is built from a channel builder's output and channel set, or from a track and a mixer.
 * setActive only records the flag. propagateFlag walks every track in each block under the parent
 * route's owner.
 */
package blob.mixer13;

import blob.common.Pair;
import blob.mixer37.MixerBase;
import blob.pipeline.ChannelBuilder;
import blob.sends.LevelSend;
import blob.sends.SendSlot;
import blob.mixer14.Channel;
import blob.link3.AbstractSendToggle;
import blob.track.Track;

public class BusRouter extends AbstractSendToggle {

	protected final Track tracks;
	protected final MixerBase<?> strip;
	protected boolean active;

	public BusRouter(ChannelBuilder<?> target) {
		this.tracks = target.output;
		this.strip = target.channelSet;
	}

	public BusRouter(Track target, MixerBase<?> strip) {
		this.tracks = target;
		this.strip = strip;
	}

	// Enables or disables every level send that targets the parent's (or the outer track's) bus.
	protected final void propagateFlag(Track parent, boolean active, Track outerTrack) {
		int channelId = parent.route.index;
		for (Channel channel : parent.route.owner.children) {
			for (Track track : this.strip.channelsInBlock(channel)) {
				SendSlot[] sends;
				int length = (sends = track.mainMix.sends).length;
				for (int i2 = 0; i2 < length; i2++) {
					SendSlot send = sends[i2];
					// A send matches when its index is the parent's route index or, given an outer
					// track, that track's route index. Only LevelSend slots are switched; other
					// matching send types are left unchanged.
					if (((send.sendIndex == channelId) || ((outerTrack != null) && (send.sendIndex == outerTrack.route.index)))
							&& send instanceof LevelSend) {
						((LevelSend) send).setEnabled(active);
					}
				}
			}
		}
	}

	@Override
	public void setActive(boolean value) {
		this.active = value;
	}

	@Override
	public Pair<Track, Track> createSendTargets() {
		return computeBusPair(this.tracks, this.strip);
	}

	// Pairs the track with its stereo neighbour; the parity within its group decides which side it is.
	public static Pair<Track, Track> computeBusPair(Track tracks, MixerBase<?> mix) {
		Track main = null;
		Track aux = null;
		final int trackIndex = tracks.route.index;
		int targetIdx;
		// Parity is taken relative to the start of the track's channel block. With start 4, index
		// 6 gives offset 2 (even), so the track is main and index 7 is its aux; index 7 gives 3
		// (odd), so it is aux and index 6 is main.
		if (((targetIdx = trackIndex) - mix.model.channelAt(trackIndex).start) % 2 != 0) {
			targetIdx--;
			aux = tracks;
		} else {
			targetIdx++;
			main = tracks;
		}
		Track[] channels;
		// Returns null when the partner index falls outside the mixer's channel array, such as an
		// even offset on the last channel.
		if (targetIdx >= 0 && targetIdx < (channels = mix.channels).length) {
			if (main == null) {
				main = channels[targetIdx];
			}
			if (aux == null) {
				aux = channels[targetIdx];
			}
			return new Pair<Track, Track>(main, aux);
		} else {
			return null;
		}
	}

}
