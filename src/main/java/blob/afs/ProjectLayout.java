package blob.afs;

import blob.desktopapp.AppSettings;
import blob.menu3.MenuItem;
import blob.popup.MenuPopup;
import blob.timing2.SyncRunnable;

/**
 * The project's layout on the desktop: its options are the desktop settings, and its windows show
 * the project menu. Showing is enabled by the controller for each chosen model (a pro feature).
 */
public final class ProjectLayout {

    private final ProjectScreen project;

    /** The desktop settings, which hold the layout options. */
    public final AppSettings options;

    /** The windows of the project. */
    public final Windows windows = new Windows();

    private boolean enabled;

    ProjectLayout(ProjectScreen project) {
        this.project = project;
        this.options = project.pauseServices();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Shows menus in the project's main window. */
    public final class Windows {

        /** Opens the menu as a popup on the main thread; nothing while disabled or without a menu. */
        public void show(MenuItem menu) {
            if (!enabled || menu == null)
                return;
            new SyncRunnable(() -> new MenuPopup(project.document.screenStage.getWindowTree(), menu).show())
                    .runOnMainThread();
        }
    }
}
