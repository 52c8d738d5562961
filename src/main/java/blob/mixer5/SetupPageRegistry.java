/*
 * Maps page ids to the mixer setup pages in this package and to the global send page. The pages
 * that take a code receive the route count, and any other id is handed to the base factory.
 */
package blob.mixer5;

import blob.nav3.Screen;
import blob.channelpages.GlobalSendPage;
import blob.screen.DesktopScreen;
import blob.factory6.ActorFactory;

public final class SetupPageRegistry extends ActorFactory {
    public SetupPageRegistry(DesktopScreen screen) {
        super(screen);
    }

    // Creates the page registered under the given id, falling back to the base registry
    @Override
    public <T extends Screen<?, ?, ?>> T create(int id) {
        if (id == 13) {
            // The cast to T is unchecked, so a caller that expects another screen type gets a
            // ClassCastException at its own assignment.
            return (T) new GlobalSendPage(screen, getRouteCount());
        }
        if (id == 150) {
            return (T) new QuickChannel(screen, getRouteCount());
        }
        if (id == 67) {
            return (T) new ChannelSetupPage(screen);
        }
        if (id == 151) {
            return (T) new FbaChannel(screen, getRouteCount());
        }
        if (id == 152) {
            return (T) new BluetoothSetup(screen);
        }
        return super.create(id);
    }
}
