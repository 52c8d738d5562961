package blob.mapping2;

import blob.mixer14.Channel;

public class ChannelFilter {
	public final int			start, index;
	public final int[]			indices;
	public final Channel[] channels;

	/**
	 * Creates a new node, matching every channel
	 */
	public ChannelFilter(int index, int start) {
		this.start = start;
		this.index = index;
		this.indices = new int[0];
		channels = new Channel[0];
	}

	/**
	 * Creates a node matching channels by number
	 */
	public ChannelFilter(int index, int start, int... indices) {
		this.start = start;
		this.index = index;
		this.indices = indices;
		this.channels = new Channel[0];
	}

	public ChannelFilter(int index, int start, Channel... channels) {
		this.start = start;
		this.index = index;
		this.channels = channels;
		indices = new int[0];
	}

	/**
	 * Returns whether this filter applies to the channel
	 */
	public final boolean matches(Channel id) {
		// A filter with no channels and no numbers matches every channel.
		if (channels.length == 0 && indices.length == 0) return true;

		for (Channel c : channels) {
			// Channels are compared by identity, not by equals.
			if (id == c) return true;
		}
		for (int c : indices) {
			// Number filters compare against Channel.number.
			if (c == id.number) return true;
		}
		return false;
	}
}
