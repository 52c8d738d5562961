package blob.taps;

/**
 * Points in a track's signal path that have a tap position; each names the child of the owning
 * node under which that position is bound.
 */
public enum TapPoint {
    /** Where an insert sends and returns, bound as "tap" on the insert slot. */
    INSERT("tap");

    /** Key of the child that holds the tap position. */
    public final String key;

    TapPoint(String key) {
        this.key = key;
    }
}
