/*
 * Callback taking a list of integers and an int.
 */
package blob.mixtools;

import java.util.List;

public interface PasteConfirmListener {
    void pasteConfirmed(final List<Integer> p0, final int p1);
}
