/*
 * Maps between channel numbers and positions in a Holder array. When the first holder hasIndex,
 * toLocalIndex searches for a matching index (returning -1 when none matches) and toChannelIndex
 * reads it; otherwise both return their input unchanged.
 */
package blob.format;

import blob.choice.Holder;
import blob.util.ArrayUtils;

public final class IndexMapper {
	private Holder<?>[] channels;
	private boolean enabled;

	public final void setChannels(Holder<?>[] channels) {
		this.channels = channels;
		// mapping is only active when the channels carry their own index
		this.enabled = channels != null && channels.length > 0 && channels[0].hasIndex();
	}
	public final int toLocalIndex(int number) {
		return enabled ? findLocalIndex(number) : number;
	}
	public final int toChannelIndex(int local) {
		return enabled ? channels[local].index : local;
	}
	private int findLocalIndex(int number) {
		for (int i = 0; i < channels.length; i++) if (number == channels[i].index) return i;
		return -1;
	}
	/**
	 * Going through setChannels recomputes enabled for the shorter array.
	 */
	public final void removeAt(int position) {
		if (channels == null) return;
		setChannels(ArrayUtils.removeAt(channels, position));
	}
}
