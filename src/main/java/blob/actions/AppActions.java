package blob.actions;

import blob.factory6.BaseComponent;
import blob.log3.Log;
import blob.mixservice.MixService;
import blob.nav3.ScreenHandler;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

import java.io.IOException;

/**
 * Actions the pages share: going back to the panel, saving the session's data and opening a
 * layer.
 */
public final class AppActions {
    private AppActions() {
    }

    /**
     * Shows the panel screen, the one every restricted or unavailable page falls back to, in place
     * of the current page (a tab of the same pane, or the page that refused to open): Back then
     * leaves the pane instead of reopening a page that sends it here again.
     */
    public static void applyPanelMode(ScreenManager manager, BaseComponent panel) {
        int flags = panel.flags;
        panel.flags = ScreenHandler.FLAG_REPLACE;
        manager.changeScreen(panel, screen -> panel.flags = flags);
    }

    /**
     * Tells the user that the licence in use does not allow the page.
     */
    public static void showRestrictedError(ScreenManager manager) {
        Log.log(manager, "Not available with the licence in use", 0);
    }

    /**
     * Saves the session's settings when auto save is enabled.
     */
    public static void autoSave(ScreenManager manager, MixService service) throws IOException {
        service.autoSave();
    }

    /**
     * Saves the session's data now; fails when no console is attached.
     */
    public static void saveProject(ScreenManager manager, MixService service) throws IOException {
        service.saveData();
    }

    /**
     * Makes the layer with the given index the active layer of the session.
     */
    public static void openLayer(ScreenManager manager, int index) {
        new AssetRefs(manager).sounds.session.getActiveIndex().setValue(index, AppActions.class);
    }
}
