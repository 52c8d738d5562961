package blob.callbacks;

/**
 * Marker type with no methods; DefaultMarker is its plain implementation.
 */
public interface Marker {
    /** The display options of the service's settings; one object that every settings value shares. */
    DisplayOptions display = new DisplayOptions();

    /** Display options that the views read from the service's settings. */
    final class DisplayOptions {
        /** Whether EQ plots are drawn in the detailed form (the send EQ dialog reads it); off by default. */
        public boolean obi;
    }

    final class DefaultMarker implements Marker {
        public DefaultMarker() {
        }
    }
}
