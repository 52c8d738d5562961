package blob.popup;

import blob.menu3.ForwardingMenuListener;
import blob.menu3.MenuItem;
import blob.menu3.MenuSelectionListener;
import blob.menu3.PopupMenu;
import blob.screen2.ScreenManager;

/**
 * Popup listing a menu's items. Without a listener of its own, a pick goes to the current screen,
 * as the picks of the top bar do.
 */
public final class MenuPopup extends PopupMenu {
    public MenuPopup(ScreenManager context, MenuItem menu, MenuSelectionListener listener) {
        super(context, menu, listener);
    }

    public MenuPopup(ScreenManager context, MenuItem menu) {
        this(context, menu, new ForwardingMenuListener(context));
    }
}
