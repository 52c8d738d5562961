/*
 * Serves as the base for tabbed settings pages. Load shows the title and reads settings, then
 * wraps the subclass's settings group in a scrolling tab list. Unload saves, then disposes that
 * list.
 */
package blob.settings4;

import blob.widget3.ActorPanel;
import blob.settings5.SettingsGroup;
import blob.screen2.ScreenManager;
import blob.pages4.ContentPanel;
import blob.pages4.ScrollablePanel;
import blob.screen.DesktopScreen;
import blob.ui.tabs.TabItem;

public abstract class TabbedSettingsPage extends SettingsPage {
    private ActorPanel list;

    /**
     * The tab ids match the title ids the pages pass in, such as 15 for General and 56 for
     * App-Link.
     */
    public static TabItem[] tabs = {
            new TabItem(15, "General"),
            new TabItem(16, "Mixer"),
            new TabItem(50, "Metering"),
            new TabItem(56, "App-Link"),
    };

    public TabbedSettingsPage(DesktopScreen screen, int titleId) {
        super(screen, titleId);
    }

    @Override
    public void load() {
        layout.showWarning(getTitle());
        super.load();

        // buildItems runs on every load, but its group is only used when list is null. Unload
        // nulls list, so a reload builds afresh.
        final SettingsGroup items = buildItems();
        if (list == null) {
            list = new ContentPanel<>(layout, new TabList(layout, items));
        }
        layout.activate(list);
    }

    @Override
    public void unload() {
        super.unload();
        if (list == null) return;
        list.dispose();
        list = null;
    }

    protected abstract String getTitle();

    protected abstract SettingsGroup buildItems();

    public static final class TabList extends ScrollablePanel {
        TabList(ScreenManager screenManager, SettingsGroup page) {
            super(screenManager, tabs, page);
        }
    }

}
