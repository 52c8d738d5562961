/*
 * Screen factory that answers screen id 101 with a blob.mixsetup MixerModule on its own screen and
 * hands every other id to MixerScreenFactory.
 */
package blob.mixsetup;

import blob.mixconfig.MixerScreenFactory;
import blob.nav3.Screen;
import blob.screen.DesktopScreen;

public final class MixerFactory extends MixerScreenFactory {
   public MixerFactory(DesktopScreen desktopScreen) {
      super(desktopScreen);
   }

   @Override
   public final <T extends Screen<?, ?, ?>> T create(int screenId) {
      return screenId == 101 ? (T) new MixerModule(this.screen) : super.create(screenId);
   }
}
