package blob.store;

import blob.account.AccountManager;
import blob.popup.OptionPopup;
import blob.screen2.ScreenManager;

/**
 * Lists the store's products with their prices, marking those the account already owns. Picking
 * a product opens its page of the web shop in the browser; buying happens there, and this dialog
 * unlocks nothing itself.
 */
public final class StoreDialog extends OptionPopup {
    private final AccountManager account;
    private StoreItems items = new StoreItems();
    private int selected = -1;
    /** Runs once when the dialog closes. */
    public Runnable onClose;

    public StoreDialog(ScreenManager context, AccountManager account) {
        super(context);
        this.account = account;
        setTitle("Store");
        setListener(itself -> {
            if (onClose != null) onClose.run();
        });
    }

    /** Marks the product at this position of the list (shown when the data is set). */
    public final void selectItem(int index) {
        selected = index;
    }

    /** Fills the list: one row per product, with its price, or "Owned" for a purchased one. */
    public final void setData(StoreItems items, StorePrices prices, StorePurchases purchases) {
        this.items = items;
        String[] rows = new String[items.items.size()];
        for (int i = 0; i < rows.length; i++) {
            StoreItems.Item item = items.items.get(i);
            String state = purchases.owns(item.productId) ? "Owned" : prices.priceOf(item.productId);
            rows[i] = state == null ? item.name : item.name + " - " + state;
        }
        setOptions(rows, this::openProduct);
        if (selected >= 0 && selected < rows.length) selectIndex(selected);
    }

    private void openProduct(int index) {
        StoreItems.Item item = items.items.get(index);
        screenMgr.game.launcher.openUrl(account.api.getShopUrl(item.productId));
    }
}
