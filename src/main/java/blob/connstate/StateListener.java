/*
 * Callback for each accepted state change, given the old and new pair and the object that
 * requested the change.
 */
package blob.connstate;

public interface StateListener {
    void onStateChanged(TransitionPair state, Object source);
}
