package blob.account;

import blob.cells.ActionsGroup;
import blob.grid.Column;
import blob.grid.GridTable;
import blob.grid.SelectableList;
import blob.license.LicenseImporter;
import blob.license2.OwnedLicense;
import blob.menu3.MenuItem;
import blob.model.ItemListener;
import blob.model.RowEntry;
import blob.model.RowList;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;

import java.util.List;

/**
 * Dialog listing the account's own licenses for the apps an importer supports, with one Import
 * action per row; importing downloads the app's license files and hands each to the importer,
 * which checks it. Built like LicenseImportDialog.
 */
public final class LicenseScreen extends AccountMenuScreen
        implements ItemListener {
    private final GridTable<RowEntry<OwnedLicense>> table;
    private final LicenseImporter importer;

    public LicenseScreen(ScreenManager screen,
                         AccountManager account,
                         List<OwnedLicense> items,
                         LicenseImporter importer) {
        super(screen, account);

        table = new SelectableList<>(screenMgr);

        setTitle("Select licenses to import");
        this.importer = importer;

        MenuItem[] actions = {
            new MenuItem("Import")
        };
        table.setColumns(new Column[]{
                new Column("License", true, 1),
                new Column("Active", true, 0.3f),
                new Column("Limit", true, 0.3f),
                ActionsGroup.createActionsGroup(actions, 0.3f)
        });
        // Each row's action group reports clicks back to this dialog through itemChanged.
        table.rowFactory = (parent, id, data) -> {
            ActionsGroup<RowEntry<OwnedLicense>> grp = new ActionsGroup<>(parent, id,
                    data, actions);
            grp.editor = this;
            return grp;
        };
        RowList<OwnedLicense> model = new RowList<>();
        for (OwnedLicense item : items)
            model.addRow(item, item.feature,
                    String.valueOf(item.totalActiveActivations),
                    String.valueOf(item.maxActivations), null);
        table.setModel(model);
        addChild(table);
    }

    @Override
    public float contentWidthFor(float windowWidth) {
        // The same width rule as LicenseImportDialog.
        return Math.min(windowWidth, Math.max(Metrics.scale * 600, windowWidth * 0.8f));
    }

    @Override
    public void layoutContent(float x, float y, float width, float height) {
        table.layout(x, y, width, height);
    }

    @Override
    public void itemChanged(int listId, Object item) {
        final OwnedLicense license = ((RowEntry<OwnedLicense>) item).value;
        accountManager.importLicenses(license.app.name, importer);
    }
}
