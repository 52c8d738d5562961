package blob.layout3;

public class Qu24Layout extends Qu16Layout {
    /**
     * Builds the Qu-24 layout widths on top of the Qu-16 defaults.
     */
    public Qu24Layout() {
        super();
    }

    /**
     * Returns the input count for the Qu-24 (24 inputs).
     *
     * @return the link count
     */
    @Override
    protected int getLinkCount() {
        // Only the counts are overridden here. The Qu16Layout constructor reads these getters, so
        // they take effect during construction.
        return 24;
    }

    /**
     * Returns the FX send count for the Qu-24 (4).
     *
     * @return the FX send count
     */
    @Override
    protected final int getFxSendCount() {
        // This getter is final, so further subclasses keep 4 FX sends.
        return 4;
    }

    /**
     * Returns the group count for the Qu-24 (2 groups).
     *
     * @return the group count
     */
    @Override
    protected int getGroupCount() {
        return 2;
    }

    /**
     * Returns the matrix count for the Qu-24 (2 matrices).
     *
     * @return the matrix count
     */
    @Override
    protected final int getMatrixCount() {
        // This getter is final, so further subclasses keep 2 matrices.
        return 2;
    }

    /**
     * Returns the layout name.
     *
     * @return the layout name string
     */
    @Override
    public String describe() {
        return "qu24";
    }
}
