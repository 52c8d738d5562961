/*
 * Callbacks a Control sends when its value, text or active state changes.
 */
package blob.control4;

public interface ControlListener {

    @interface ValueRange {
    }

    /**
     * Control.notifyListeners passes the event's source here as value.
     */
    void notifyValue(Object value, @ValueRange int vr, boolean force);

    void refresh();

    void onActiveChanged(boolean isActive);
}
