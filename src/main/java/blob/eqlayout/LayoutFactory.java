/*
 * Picks a content layout by module type: a MixerLayout for a Geq31Panel, an OutputSection for a
 * PeqPanel, and a DeviceListPanel for anything else.
 */
package blob.eqlayout;

import blob.mixer10.ContentLayout;
import blob.mixer10.DeviceListPanel;
import blob.cleq.Geq31Panel;
import blob.cleq.PeqPanel;
import blob.mixerlayout.MixerLayout;
import blob.registry.LayoutProvider;
import blob.sections3.OutputSection;
import blob.rack2.Module;
import blob.screen2.ScreenManager;

final class LayoutFactory implements LayoutProvider {
   @Override
   public final ContentLayout createLayout(Module<?> device, ScreenManager c) {
      // The checks run in order, so a module matching both types gets a MixerLayout.
      if (device instanceof Geq31Panel) {
         return new MixerLayout(c);
      } else if (device instanceof PeqPanel) {
         return new OutputSection(c);
      } else {
         return new DeviceListPanel(c);
      }
   }
}
