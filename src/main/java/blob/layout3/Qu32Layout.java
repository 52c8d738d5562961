package blob.layout3;

public final class Qu32Layout extends Qu24Layout {
    /**
     * Builds the Qu-32 layout widths on top of the Qu-24 defaults.
     */
    public Qu32Layout() {
        super();
    }

    /**
     * Returns the input count for the Qu-32 (32 inputs).
     *
     * @return the link count
     */
    @Override
    protected final int getLinkCount() {
        // Only the input and group counts differ from Qu24Layout. The FX send and matrix counts
        // are inherited.
        return 32;
    }

    /**
     * Returns the group count for the Qu-32 (4 groups).
     *
     * @return the group count
     */
    @Override
    protected final int getGroupCount() {
        return 4;
    }

    /**
     * Returns the layout name.
     *
     * @return the layout name string
     */
    @Override
    public final String describe() {
        return "qu32";
    }
}
