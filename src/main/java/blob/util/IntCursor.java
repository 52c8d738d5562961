/*
 * Walks the first length entries of the array given to reset. skip moves the position with no
 * bounds check, so hasNext turns false once it passes length.
 */
package blob.util;

/** Simple int iterator */
public final class IntCursor {
    private int position = 0;
    private int[] values = new int[0];
    private int length = 0;

    public final void skip(int n) {
        position += n;
    }

    /** Uses the given array without copying it */
    public final void reset(int[] values, int length) {
        this.values = values;
        this.length = length;
        position = 0;
    }

    public final boolean hasNext() {
        return position < length;
    }

    public final int next() {
        // 0 is returned both past the end and for a stored 0; call hasNext to tell them apart.
        return hasNext() ? values[position++] : 0;
    }
}
