package blob.qb;

import blob.od.ChannelNumberOption;

/**
 * The labels of a console's numbered entries (the bus map's names): each entry is named by its
 * number as an icon name, the form that the icon model (od/ChannelNumberOption) reads back.
 */
public final class ChannelLabels {

    private ChannelLabels() {
    }

    /** The label of entry n: its icon name (wing_ch_ and n in four digits). */
    public static String labelFor(int n) {
        return ChannelNumberOption.formatChannel(n);
    }
}
