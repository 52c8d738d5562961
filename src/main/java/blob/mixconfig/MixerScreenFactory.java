/*
 * Builds screens by id: 13 gives a LibraryMenu given the route count, 101 gives MixerSetupScreen,
 * and every other id falls back to the inherited factory.
 */
package blob.mixconfig;

import blob.factory6.ActorFactory;
import blob.library.LibraryMenu;
import blob.nav3.Screen;
import blob.screen.DesktopScreen;

public class MixerScreenFactory extends ActorFactory {
    public MixerScreenFactory(DesktopScreen desktopScreen) {
        super(desktopScreen);
    }

    @Override
    public <T extends Screen<?, ?, ?>> T create(int screenId) {
        return screenId == 13?(T) new LibraryMenu(this.screen, this.getRouteCount()):(screenId == 101?(T) new MixerSetupScreen(this.screen):super.create(screenId));
    }
}
