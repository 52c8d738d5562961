/*
 * Popup showing the signed-in user's email and username from a SessionInfo, with a button that
 * opens the account's profile page through the launcher and a Logout menu item. The content size
 * is fixed at four by four cells. layoutContent docks the info label in the centre and a row
 * holding the button at the bottom.
 */
package blob.account;

import blob.screen.Launcher;
import blob.buttons.ActionButton;
import blob.model2.SessionInfo;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.menu3.MenuItem;
import blob.popup.AbstractPopup;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.icons.Icons;
import blob.widget2.Label;
import blob.ui.ClickListener;
import blob.ui.Metrics;

public final class AccountScreen extends AbstractPopup implements ClickListener {

    private final Label infoLabel = new Label(screenMgr, "", 1);

    protected final AccountManager accountManager;
    private final ActionButton manageButton = new ActionButton(screenMgr, "Manage Account", 0);

    public AccountScreen(ScreenManager context, SessionInfo info, AccountManager accountManager) {
        super(context);

        setTitle("Mixing Station Account");

        this.accountManager = accountManager;

        final StringBuilder sb = new StringBuilder()
                .append("Email: ").append(info.email).append('\n')
                .append("Username: ").append(info.name);
        infoLabel.setText(sb.toString());

        // Only the manage button has this screen as its click listener, which is why onClick
        // ignores the id.
        manageButton.clickListener = this;

        // Populate
        addChild(infoLabel);
        addChild(manageButton);
    }

    // Layout

    @Override
    public final float contentWidthFor(float maxWidth) {
        // Neither the available width nor the available height changes the size: four cells each
        // way.
        return (Metrics.cellWidth * 4);
    }

    @Override
    public final float contentHeightFor(float sizeChange, float maxHeight) {
        return Metrics.cellHeight * 4;
    }

    @Override
    public final void fillMenu(MenuItem menu) {
        menu.addItem(1, "Logout", Icons.LOGOUT, 0);
    }

    @Override
    public final void menuItemSelected(int itemId, Actor uiElement) {
        switch (itemId) {
            case 1:
                // Logout clears the saved session and the API's session id; this method does not
                // close the popup.
                accountManager.logout();
                requestFocus();
                break;
        }
    }

    @Override
    public final void layoutContent(float originX, float originY, float width, float height) {
        // Rows
        final DockLayout contentLayout = new DockLayout(Metrics.spacing);
        contentLayout.center = infoLabel;

        // Buttons
        final LinearLayout buttons = new HorizontalLayout(2, Metrics.spacing);
        // The button is given a width of two cells.
        manageButton.setPreferredWidth(Metrics.cellWidth * 2);
        buttons.addChild(manageButton);

        contentLayout.setBottom(buttons.build());

        // Rebuilt on each layout call from the two existing children, so no layout state is kept
        // between calls.
        contentLayout.build().setBounds(originX, originY, width, height);
    }

    @Override
    public final void onClick(int id) {
        final Launcher urlOpener = screenMgr.game.launcher;
        // The URL is read from the API client at click time.
        final String url = accountManager.api.getProfileUrl();
        final Launcher.AccountType linkType = Launcher.AccountType.ACCOUNT_RELATED;
        urlOpener.openUrl(url);
    }
}
