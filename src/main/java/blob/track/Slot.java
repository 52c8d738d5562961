package blob.track;

import blob.mixer14.Channel;

/**
 * position starts equal to index and may change later; index stays fixed.
 */
public final class Slot {
    public final int index;
    public final Channel owner;
    public int position;
    /**
     * Place of the slot within its channel, counted from the channel's first slot: on an effects
     * return channel, the effect unit the slot belongs to.
     */
    public final int effectIndex;
    public String label;
    public boolean muted;
    /** The route is kept out of the channel pickers and is not offered for linking. */
    public boolean hidden;
    /** The route is on (stereo link of the slot, set by its flag and the link toggles). */
    public boolean enabled;
    /** The slot belongs to a stereo channel. */
    public final boolean stereo;
    /** The slot's channel has a fixed width (Channel.fixedWidth is set). */
    public final boolean fixedWidth;
    /** The first slot of the main channel. */
    public boolean main;
    /** Path prefix of the slot's sends. */
    public String prefix;

    public Slot(final int index, final Channel owner) {
        this.index = index;
        this.position = index;
        this.owner = owner;
        this.stereo = owner != null && owner.stereo;
        this.fixedWidth = owner != null && owner.fixedWidth > 0;
        this.effectIndex = owner != null ? index - owner.start : index;
    }
}
