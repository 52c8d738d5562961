/*
 * Adapter for the Qu5Product. createLayout gives a SqueezeSwitch, as the basic factory does, while
 * createNode gives a FilterModuleFactory, so this product gets the selection-20 feedback processor
 * and the screen-101 mixer setup.
 */
package blob.factory8;

import blob.pages4.AccessModePanel;
import blob.adapter3.Adapter;
import blob.qu5.Qu5Product;
import blob.registry.ModuleRegistry;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.session.SqueezeSwitch;

public final class ModuleFactory extends Adapter {
   public ModuleFactory() {
      super(new Qu5Product());
   }

   @Override
   public final AccessModePanel createLayout(ScreenManager screenManager) {
      return new SqueezeSwitch(screenManager);
   }

   @Override
   public final ModuleRegistry createNode(DesktopScreen desktopScreen) {
      return new FilterModuleFactory(desktopScreen);
   }
}
