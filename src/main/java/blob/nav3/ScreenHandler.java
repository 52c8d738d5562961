/*
 * Bit flags that NavStack.applyScreen reads from a screen's flags and that may be combined, plus
 * the menu and event callbacks each Screen handles.
 */
package blob.nav3;

import blob.scene5.Actor;
import blob.menu3.MenuItem;

public interface ScreenHandler {
    int FLAG_REMOVE_SOFT = 1;
    int FLAG_REPLACE = 1 << 1; // remove top most
    int FLAG_CLEAR_HISTORY = 1 << 2;
    int FLAG_CLEAR_BELOW = 1 << 3;
    int FLAG_RESUME = 1 << 4;

    void handleMenu(MenuItem caller);
    boolean handleEvent(int eventId, Actor source);
}
