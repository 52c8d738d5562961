/*
 * A node in a doubly linked chain of bus routers. When its Boolean data changes, it enables or
 * disables every level send, across all of the strip's tracks, whose send index equals this node's
 * route index. linkTo joins nodes, and createSendTargets reads those links to choose which two
 * adjacent channels the send spans.
 */
package blob.console9;

public final class ChainNode extends blob.mixer13.BusRouter implements blob.model3.DataListener {
	ChainNode prev;
	ChainNode next;

	@Override
	public final void dataChanged(Object value, Object source) {
		this.setBypassed((Boolean) value, source);
	}

	public ChainNode(blob.pipeline.ChannelBuilder<?> builder) {
		super(builder);
	}

	/**
	 * Sets only this.prev and other.next, so linking A to B makes B the node before A; other.prev
	 * and this.next keep their values.
	 */
	public final void linkTo(ChainNode other) {
		this.prev = other;
		other.next = this;
	}

	// Picks the pair of neighbouring tracks this node sends between
	@Override
	public final blob.common.Pair<blob.track.Track, blob.track.Track> createSendTargets() {
		int index = this.tracks.route.index;
		// A node with a follower pairs the channel before its index with its own. A node with only
		// a predecessor pairs its own channel with the next one.
		if (this.next != null) {
			return new blob.common.Pair<>(this.strip.channels[index - 1], this.strip.channels[index]);
		}
		if (this.prev != null) {
			return new blob.common.Pair<>(this.strip.channels[index], this.strip.channels[index + 1]);
		}
		// An unlinked node pairs forward unless the next index falls past the owning channel's
		// range. For example, start 4, length 4 and index 7 give following 8 >= 8, so channels 6
		// and 7 are paired.
		int following = index + 1;
		blob.mixer14.Channel channel = this.tracks.route.owner;
		if (following >= channel.start + channel.length) {
			return new blob.common.Pair<>(this.strip.channels[index - 1], this.strip.channels[index]);
		}
		return new blob.common.Pair<>(this.strip.channels[index], this.strip.channels[following]);
	}

	private void setBypassed(Boolean enabled, Object source) {
		int index = this.tracks.route.index;
		blob.track.Track[] tracks;
		int length = (tracks = this.strip.channels).length;
		for (int i = 0; i < length; i++) {
			blob.sends.SendSlot[] sends;
			int sendCount = (sends = tracks[i].mainMix.sends).length;
			for (int j = 0; j < sendCount; j++) {
				blob.sends.SendSlot slot;
				if ((slot = sends[j]).sendIndex == index) {
					((blob.sends.LevelSend) slot).setEnabled(enabled.booleanValue());
				}
			}
		}
		// Only a false value arriving with a null source drops both links; a true value, or a
		// change with a source, keeps the chain.
		if (source == null && !enabled) {
			this.prev = this.next = null;
		}
	}

}
