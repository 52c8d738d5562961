/*
 * A Controllable that lets listeners register for its change notifications.
 */
package blob.control4;

public interface ListenerHost extends Controllable {
    void addListener(ControlListener listener);
    void removeListener(ControlListener listener);
}
