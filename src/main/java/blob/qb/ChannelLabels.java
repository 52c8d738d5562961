package blob.qb;

/**
 * The labels of a console's numbered entries (the bus map's names): each entry is labelled by its
 * number.
 */
public final class ChannelLabels {

    private ChannelLabels() {
    }

    /** The label of entry n: its number. */
    public static String labelFor(int n) {
        return String.valueOf(n);
    }
}
