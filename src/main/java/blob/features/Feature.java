package blob.features;

/**
 * A piece of state that a control surface keeps on its device (such as the colours of its LCD
 * strips), beyond what its controls send: the surface lists its features and each sends its whole
 * state again when asked, for example after the device (re)connects or changes mode.
 */
public interface Feature {

    /** Sends the feature's whole state to the device again. */
    void refresh();
}
