package blob.callbacks;

/**
 * Marker type with no methods; DefaultMarker is its plain implementation.
 */
public interface Marker {
    final class DefaultMarker implements Marker {
        public DefaultMarker() {
        }
    }
}
