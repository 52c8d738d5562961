/*
 * Picks the screen to open for presets from the project sidebar's layouts, then switches the
 * screen manager to it.
 */
package blob.nav;

import blob.customlayout.CustomLayoutScreen;
import blob.afs.ProjectScreen;
import blob.screen2.ScreenManager;
import blob.page.Page;

public final class PageNavigator {

    /**
     * Opens the custom layout screen for sidebar page 2 if there is one, otherwise screen 6.
     */
    public static void openPresetPage(ProjectScreen projectScreen, ScreenManager screenManager) {
        Page sidebarPage = projectScreen.sidebar.findLayoutByBehavior(2);
        if (sidebarPage != null) {
            CustomLayoutScreen instance = (CustomLayoutScreen) screenManager.getScreen(30);
            instance.layoutId = sidebarPage.pageId;
            // The layout id is set before the switch. The callback passed to changeScreen clears
            // navigation history; the fallback branch uses setScreen and leaves history alone.
            screenManager.changeScreen(instance, s -> screenManager.clearHistory());
        } else
            screenManager.setScreen(screenManager.getScreen(6));
    }

}
