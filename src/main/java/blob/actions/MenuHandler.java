package blob.actions;

import blob.menu3.MenuItem;
import blob.scene5.Actor;

/**
 * Fills a menu with entries and handles the entry chosen from it; an entry is handled through
 * onAction, handleAction and onMenuItem in that order, so a handler overrides whichever it needs.
 */
public interface MenuHandler {
    void buildMenu(MenuItem menu);

    default boolean handleAction(int actionId, Actor source) {
        return onMenuItem(actionId, source);
    }

    boolean onMenuItem(int actionId, Actor source);
}
