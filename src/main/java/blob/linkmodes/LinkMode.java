package blob.linkmodes;

/**
 * How a range link ties its parameter to the two end widgets of a split cell. DEFAULT moves all
 * three together (TrackHeaderPanel links its split this way).
 */
public enum LinkMode {
    DEFAULT
}
