package blob.settings4;

import blob.config5.SettingsAccess;
import blob.settings.AppSettings;
import blob.settings3.SettingsException;
import blob.devson.JsonObject;
import blob.factory6.BaseComponent;
import blob.afs.ProjectScreen;
import blob.screen.DesktopScreen;
import blob.errors.StateException;
import blob.log3.Log;

import java.io.IOException;

/**
 * Base for settings pages that edit app-store nodes and device preferences; load must run before
 * save, since save returns early while store is still null.
 */
public class SettingsPage extends BaseComponent {
    protected AppSettings store;
    protected SettingsAccess settings;
    protected JsonObject appNode;
    protected JsonObject baseline;

    public SettingsPage(DesktopScreen screen, int titleId) {
        super(screen, titleId);
    }

    @Override
    public void load() {
        layout.showMessage("App Setup");
        store = service.currentPreset;
        appNode = store.load();
        settings = service.platform.userAppSettings;
        // The snapshot taken here is what commitChanges compares against, so edits made before
        // load are not seen as changes.
        baseline = settings.load();
    }

    public void save() {
        if (store == null) return;
        // Device preferences are committed before the app store is written; both steps log
        // their IO and state errors, so a failed save is reported, as InterfacesPage does.
        commitChanges();
        applyChanges();
    }

    protected final void commitChanges() {
        try {
            // Keeps the IOException handler valid; nothing below declares it.
            if (false) {
                throw (IOException) null;
            }
            if (settings.saveIfChanged(baseline)) {
                service.platform.scheduleSave();
            }
        } catch (IOException | SettingsException | StateException e) {
            Log.log(layout, "Could not save settings: " + e.getMessage(), 0);
        }
    }

    private void applyChanges() {
        try {
            // scheduleSave throws its IOException undeclared.
            if (false) {
                throw (IOException) null;
            }
            store.save(appNode, false);
            store.scheduleSave();
        } catch (IOException | StateException e) {
            Log.log(layout, "Could not save settings: " + e.getMessage(), 0);
        }
    }

    @Override
    public void unload() {
        // baseline is set only by load, so a page unloaded without ever loading skips saving.
        if (baseline != null) {
            save();
        }
    }
}
