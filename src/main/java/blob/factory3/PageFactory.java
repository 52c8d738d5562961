/*
 * Maps integer screen codes to screen objects. Nine codes each build a page here with the shared
 * screen, and any other code falls through to ActorFactory.create. The same codes are used
 * elsewhere: for example, 104 is fetched back as a LibraryPage, and 212 names the ducker panel
 * type.
 */
package blob.factory3;

import blob.factory6.ActorFactory;
import blob.library.DuckerPage;
import blob.library.LibraryMenu;
import blob.library.LibraryPage;
import blob.nav3.Screen;
import blob.routing.RoutingPage;
import blob.screen.DesktopScreen;
import blob.mixer6.PaflMenu;
import blob.qudrive2.MultitrackPanel;
import blob.qudrive2.QuDrivePanel;
import blob.qudrive2.RecorderPanel;
import blob.qudrive2.UtilityPanel;

public final class PageFactory extends ActorFactory {
    public PageFactory(DesktopScreen desktopScreen) {
        super(desktopScreen);
    }
    @Override
    public final <T extends Screen<?, ?, ?>> T create(int typeCode) {
        switch (typeCode) {
        default:
            return super.create(typeCode);
        // LibraryMenu and DuckerPage are the only pages here that get getRouteCount() as an
        // argument; it becomes their screen id.
        case 13:
            return (T) new LibraryMenu(screen, getRouteCount());
        case 75:
            return (T) new PaflMenu(screen);
        case 104:
            return (T) new LibraryPage(screen);
        case 201:
            return (T) new QuDrivePanel(screen);
        case 205:
            return (T) new MultitrackPanel(screen);
        case 208:
            return (T) new UtilityPanel(screen);
        case 209:
            return (T) new RecorderPanel(screen);
        case 211:
            return (T) new RoutingPage(screen);
        case 212:
            return (T) new DuckerPage(screen, getRouteCount());
        }
    }
}
