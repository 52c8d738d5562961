/*
 * Maps page ids to new page objects for this console and hands every other id to the base factory.
 * Each call builds a new page; nothing is cached here.
 */
package blob.pages2;

import blob.config.SetupPage;
import blob.screen.DesktopScreen;
import blob.factory6.ActorFactory;
import blob.rack.RackPage;
import blob.library.LibraryPage;
import blob.dialog.DialogPage;
import blob.screens.MonitorMixerScreen;
import blob.nav3.Screen;
import blob.network.NetworkPage;
import blob.routing2.AuxOutPage;
import blob.routing2.OutputPage;
import blob.routing2.UltranetPage;
import blob.routing2.UsbSendPage;
import blob.network.SystemPage;
import blob.usbplayer.ConfigScreen;
import blob.usbplayer.UsbPlayerScreen;

/**
 * Creates the pages of this console by page id.
 */
public final class ComponentFactory extends ActorFactory {
    public ComponentFactory(DesktopScreen desktop) {
        super(desktop);
    }

    @Override
    public final <T extends Screen<?, ?, ?>> T create(int id) {
        // Id 57 is the id SnapshotPage passes to its base class and the one the snapshot menu
        // returns for "snp"; 105 and 75 are opened by OutputMenu's entries 20 and 35.
        switch (id) {
            case 13:
                // The cast is unchecked, so a caller asking for a different T fails only where it
                // uses the result.
                return (T) new DialogPage(screen, getRouteCount());
            case 25:
                return (T) new blob.rack.RackOverviewPage(screen);
            case 26:
                return (T) new RackPage(screen);
            case 51:
                return (T) new SetupPage(screen);
            case 57:
                return (T) new SnapshotPage(screen);
            case 65:
                return (T) new MonitorMixerScreen(screen);
            case 67:
                return (T) new UsbPlayerScreen(screen);
            case 75:
                return (T) new SystemPage(screen);
            case 105:
                return (T) new OutputPage(screen);
            case 106:
                return (T) new AuxOutPage(screen);
            case 110:
                return (T) new UltranetPage(screen);
            case 119:
                return (T) new ConfigScreen(screen);
            case 201:
                return (T) new UsbSendPage(screen);
            case 202:
                return (T) new NetworkPage(screen);
            // Unknown ids fall through to the base factory.
            default:
                return super.create(id);
        }
    }
}
