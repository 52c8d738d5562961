package blob.sends;

import blob.choice.TextChoice;

/**
 * Named source tap point (before or after EQ or the fader)
 */
public final class SendPoint extends TextChoice {
    private final int point;

    public SendPoint(String name, int index, int code) {
        super(name, index, code);
        point = index;
    }

    public SendPoint(String name, int index, int code, int index2) {
        // This form passes code and index2 to the parent, while point still takes index.
        super(name, code, index2);
        this.point = index;
    }

    public static SendPoint of(int type, final int max) {
        switch (type) {
            case 0:
                return new SendPoint("IN", type, max);
            case 3:
                return new SendPoint("Post EQ", type, max);
            case 4:
                return new SendPoint("Pre Fader", type, max);
            case 5:
                return new SendPoint("Post Fader", type, max);
            case 6:
                return new SendPoint("Group", type, max);
            default:
                // Any unlisted type, 1 and 2 included, is named "Pre EQ".
                return new SendPoint("Pre EQ", type, max);
        }
    }

    /**
     * Find the point with the same index in the list
     *
     * @param taps list of applicable points
     * @return code of the matching point, else index of the nearest point on the same side of the fader, else -1
     */
    public final int nearest(final SendPoint[] taps) {
        // An exact match returns its code; the fallback below returns the nearest point's code.
        for (SendPoint t : taps) {
            if (t.point == point) {
                return t.choiceValue;
            }
        }
        // find nearest value if the requested point is not available
        int difference = 100;
        int index = -1;
        boolean pre = isPre();
        for (SendPoint t : taps) {
            if (pre != t.isPre()) {
                // only compare same side of fader (pre or post)
                continue;
            }
            int v = Math.abs(t.point - point);
            if (v < difference) {
                difference = v;
                index = t.choiceValue;
            }
        }
        return index;
    }

    public final boolean isGroup() {
        return point == 6;
    }

    public final boolean isPre() {
        // Points below 5 count as pre-fader, so Post Fader (5) and Group (6) count as post.
        return point < 5;
    }
}
