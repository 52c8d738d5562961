package blob.track;

import blob.mixer14.Channel;

/**
 * position starts equal to index and may change later; index stays fixed.
 */
public final class Slot {
    public final int index;
    public final Channel owner;
    public int position;
    public String label;
    public boolean muted;

    public Slot(final int index, final Channel owner) {
        this.index = index;
        this.position = index;
        this.owner = owner;
    }
}
