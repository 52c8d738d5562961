/*
 * Shows the user's owned licenses as a sortable table and imports the license whose row action is
 * clicked. The constructor turns each OwnedLicense into a LicenseItem, keeping only those whose
 * feature name resolves in ProductCatalog, and fills a RowList whose rows each carry an Import
 * action. Each row's ActionsGroup reports back to this dialog as its ItemListener. A click
 * therefore arrives in itemChanged, which hands the row to fillMenu. fillMenu checks the
 * LicenseStore and, if the key is not there, asks the AccountManager to import it.
 */
package blob.account;

import blob.cells.ActionsGroup;
import blob.license3.ProductCatalog;
import blob.grid.Column;
import blob.grid.GridTable;
import blob.grid.SelectableList;
import blob.license2.OwnedLicense;
import blob.license4.License;
import blob.log3.Log;
import blob.matching.Matcher2;
import blob.menu3.MenuItem;
import blob.model.ItemListener;
import blob.model.RowEntry;
import blob.model.RowList;
import blob.screen2.ScreenManager;
import blob.licensing.LicenseStore;
import blob.ui.Metrics;

import java.util.ArrayList;
import java.util.List;

public final class LicenseImportDialog extends AccountMenuScreen
        implements ItemListener {
    private final GridTable<RowEntry<LicenseItem>> table;
    private final LicenseStore licenseStore;

    public LicenseImportDialog(ScreenManager screen,
                               AccountManager account,
                               List<OwnedLicense> items,
                               LicenseStore licenseStore) {
        super(screen, account);

        table = new SelectableList<>(screenMgr);

        setTitle("Select licenses to import");
        this.licenseStore = licenseStore;
        List<LicenseItem> licenseItems = new ArrayList<>();
        for (OwnedLicense item : items) {
            LicenseItem licenseItem = new LicenseItem();
            // Licenses whose feature has no catalog product are skipped entirely, so the table can
            // hold fewer rows than there are owned licenses.
            licenseItem.product = ProductCatalog.findByName(item.feature);
            if (licenseItem.product != null) {
                licenseItem.key = item.uid;
                licenseItem.activations = item.totalActiveActivations;
                licenseItem.maxActivations = item.maxActivations;
                // Snapshot of what the store holds at construction. It only affects the row label
                // through LicenseItem.toString, while fillMenu queries the store again at click
                // time.
                licenseItem.installedEntry = licenseStore.getLicense(item.uid);
                licenseItems.add(licenseItem);
            }
        }

        MenuItem[] actions = {
            new MenuItem("Import")
        };
        table.setColumns(new Column[]{
                new Column("License", true, 1),
                new Column("Active", true, 0.3f),
                new Column("Limit", true, 0.3f),
                ActionsGroup.createActionsGroup(actions, 0.3f)
        });
        // Every row gets the same single Import action, with this dialog as editor so that clicks
        // reach itemChanged.
        table.rowFactory = (parent, id, data) -> {
            ActionsGroup<RowEntry<LicenseItem>> grp = new ActionsGroup<>(parent, id,
                    data, actions);
            grp.editor = this;
            return grp;
        };
        RowList<LicenseItem> model = new RowList<>();
        for (LicenseItem item : licenseItems)
            model.addRow(item, item.product.describe(),
                    String.valueOf(item.activations),
                    String.valueOf(item.maxActivations), null);
        // Column 1 sorts by active count and column 2 by limit. Every other column, including the
        // license column, sorts by the first cell's text, ignoring case.
        table.comparatorProvider = (col, desc) -> {
            if (col == 1)
                return (m1, m2) -> m1.value.activations -
                        m2.value.activations;
            else if (col == 2)
                return (m1, m2) -> m1.value.maxActivations -
                        m2.value.maxActivations;
            else
                return (m1, m2) -> m1.cells[0].getValue()
                        .compareToIgnoreCase(m2.cells[0].getValue());
        };
        table.setModel(model);
        addChild(table);
    }

    @Override
    public float contentWidthFor(float windowWidth) {
        // Takes 80% of the window, but at least 600 scaled units and never more than the window
        // width. With scale 1, a 1000 wide window gives max(600, 800) = 800, while a 500 wide
        // window gives min(500, 600) = 500.
        return Math.min(windowWidth, Math.max(Metrics.scale * 600, windowWidth * 0.8f));
    }

    @Override
    public void layoutContent(float x, float y, float width, float height) {
        table.layout(x, y, width, height);
    }

    private void fillMenu(RowEntry<LicenseItem> mm) {
        // A key already in the store only logs a message, so importing the same row again does
        // nothing.
        if (licenseStore.getLicense(mm.value.key) != null) {
            Log.log(screenMgr, "License already imported", 0);
            return;
        }
        accountManager.importLicense(mm.value.key, licenseStore);
    }

    @Override
    public void itemChanged(int listId, Object item) {
        // The item is cast without a check and relies on rows being RowEntry<LicenseItem> as built
        // in the constructor. Since Import is the only action, listId is not inspected.
        fillMenu((RowEntry<LicenseItem>) item);
    }

    /**
     * Row payload holding the license key, its matched product, the activation counts from the
     * owned license, and the locally installed entry if there is one. toString adds an "[Already
     * installed]" line when installedEntry is set.
     */
    public static final class LicenseItem {
        public String key;
        public Matcher2 product;
        public int activations;
        public int maxActivations;
        public License installedEntry;

        @Override
        public String toString() {
            return product.describe() + (installedEntry != null ?
                    "\n[Already installed]" : "");
        }
    }
}
