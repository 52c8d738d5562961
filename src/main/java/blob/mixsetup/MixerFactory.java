package blob.mixsetup;

import blob.mixconfig.MixerScreenFactory;
import blob.nav3.Screen;
import blob.screen.DesktopScreen;

/**
 * Creates MixerModule for page id 101 and defers every other id to the base factory.
 */
public final class MixerFactory extends MixerScreenFactory {
   public MixerFactory(DesktopScreen var1) {
      super(var1);
   }

   @Override
   public final <T extends Screen<?, ?, ?>> T create(int var1) {
      return var1 == 101 ? (T) new MixerModule(this.screen) : super.create(var1);
   }
}
