/*
 * Adapter for one mixer product. The constructors hand the Adapter an SqDescriptor or a supplied
 * SqPlusModule, createLayout gives a SqueezeSwitch for the screen manager, and createNode gives a
 * blob.mixer7 MixerModule for the desktop screen.
 */
package blob.basic;

import blob.pages4.AccessModePanel;
import blob.adapter3.Adapter;
import blob.sq.SqDescriptor;
import blob.sqplus.SqPlusModule;
import blob.mixer7.MixerModule;
import blob.registry.ModuleRegistry;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.session.SqueezeSwitch;

public class BasicModuleFactory extends Adapter {
   public BasicModuleFactory() {
      super(new SqDescriptor());
   }

   public BasicModuleFactory(SqPlusModule mixer) {
      super(mixer);
   }

   @Override
   public final AccessModePanel createLayout(ScreenManager screenManager) {
      return new SqueezeSwitch(screenManager);
   }

   @Override
   public final ModuleRegistry createNode(DesktopScreen desktopScreen) {
      return new MixerModule(desktopScreen);
   }
}
