package blob.network;

import blob.screen.DesktopScreen;
import blob.screens.MixerSetupPanel;
import blob.ui.tabs.TabItem;

/**
 * Панель настройки пульта. {@link #createSettingsMenu()} задаёт вкладки
 * меню настроек.
 */
public final class SystemPage extends MixerSetupPanel {

    public SystemPage(DesktopScreen screen) {
        super(screen);
    }

    /**
     * Создаёт вкладки меню настроек: General, Monitor, Network и Security.
     *
     * @return - созданные вкладки.
     */
    public static TabItem[] createSettingsMenu() {
        // The array holds exactly four tabs in the order General, Monitor, Network, Security; each
        // tab id matches its page id, for example 202 for NetworkPage.
        TabItem[] tabs = new TabItem[4];
        TabItem general = new TabItem(75, "General", "consoleSetup");
        general.style = "gear";
        tabs[0] = general;
        TabItem monitor = new TabItem(65, "Monitor", "monitor");
        monitor.style = "wing_ch_0602";
        tabs[1] = monitor;
        TabItem network = new TabItem(202, "Network", "network");
        network.style = "ether";
        tabs[2] = network;
        TabItem security = new TabItem(103, "Security", "sec");
        security.style = "lock";
        tabs[3] = security;
        return tabs;
    }
}
