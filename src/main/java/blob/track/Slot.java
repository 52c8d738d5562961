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
    /** The route's source lists offer only the groups that are not hidden. */
    public boolean visibleOnly = true;
    /** How far a link from the slot may reach: locked where the channel has a fixed width. */
    public final Limit limit;
    /** How the route picks its input (see Source). */
    public final Source source = new Source();

    public Slot(final int index, final Channel owner) {
        this.index = index;
        this.position = index;
        this.owner = owner;
        this.stereo = owner != null && owner.stereo;
        this.fixedWidth = owner != null && owner.fixedWidth > 0;
        this.effectIndex = owner != null ? index - owner.start : index;
        this.limit = new Limit(this.fixedWidth);
    }

    /** How a route picks its input among the headamps of its input group. */
    public static final class Source {
        /** 0 steps through the group by the slot's place in its channel; 1 always uses the default input. */
        public int mode;
        /**
         * The kind of source the route is patched to, as the console codes it (0 until known); the
         * show files keep no level record for routes of kind 0x04.
         */
        public int type;
    }

    /** Whether a link from the slot may take in the next slot. */
    public static final class Limit {
        /** The slot may not be linked on to the next one. */
        public final boolean locked;

        Limit(final boolean locked) {
            this.locked = locked;
        }
    }
}
