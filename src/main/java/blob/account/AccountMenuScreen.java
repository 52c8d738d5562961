/*
 * Base popup whose menu holds one Account entry with id 1; choosing it starts openAccount, which
 * checks the session before the account screen appears.
 */
package blob.account;

import blob.menu3.MenuItem;
import blob.popup.AbstractPopup;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;

public abstract class AccountMenuScreen extends AbstractPopup {

    protected final AccountManager accountManager;

    public AccountMenuScreen(ScreenManager context, AccountManager manager) {
        super(context);
        accountManager = manager;
    }

    @Override
    public final void fillMenu(MenuItem menu) {
        menu.addItem(1, "Account", "user", 0);
    }

    @Override
    public void menuItemSelected(int itemId, Actor uiElement) {
        // Other ids fall through; subclasses can override this method.
        switch (itemId) {
            case 1:
                accountManager.openAccount();
                break;
        }
    }
}
