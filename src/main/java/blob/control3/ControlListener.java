package blob.control3;

/** Listener for control events */
public interface ControlListener {

    /**
     * Called when a control is added
     * 
     * @param node
     *            the control
     */
    void onAdd(blob.control4.Control node);

    /**
     * Called when a control is removed
     * 
     * @param node
     *            the control
     */
    void onRemove(blob.control4.Control node);
}
