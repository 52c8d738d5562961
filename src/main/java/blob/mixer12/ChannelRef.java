package blob.mixer12;

import blob.member.Member;

public final class ChannelRef {
	/**
	 * Index of the referenced track's route; ChannelTrack matches and removes references by this
	 * value.
	 */
	public final int		index;
	public final Member channel;
	/** Whether the track's sends follow this reference's sends, as TrackController.apply answered. */
	boolean sendsBound;

	public ChannelRef(int index, Member channel) {
		this.index = index;
		this.channel = channel;
	}

}
