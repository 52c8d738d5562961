package blob.controllers;

import blob.control3.Control;

/**
 * Called when a controller is added or removed
 */
public interface ControllerListener {
    /**
     * Fired for additions.
     */
    void onControllerAdded(Control control);

    /**
     * Fired for removals.
     */
    void onControllerRemoved(Control control);

    /**
     * Fired for state changes.
     */
    void onControllerChanged(Control control);
}
