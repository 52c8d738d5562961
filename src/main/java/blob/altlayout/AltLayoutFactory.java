/*
 * Picks a RoutingSection as the content layout when the module is a MultiBandCompressor, and a
 * DeviceListPanel for every other module.
 */
package blob.altlayout;

import blob.fx7.MultiBandCompressor;
import blob.mixer10.ContentLayout;
import blob.mixer10.DeviceListPanel;
import blob.registry.LayoutProvider;
import blob.rack2.Module;
import blob.routing25.RoutingSection;
import blob.screen2.ScreenManager;

public final class AltLayoutFactory implements LayoutProvider {
   @Override
   public final ContentLayout createLayout(Module<?> d, ScreenManager c) {
      return (d instanceof MultiBandCompressor ? new RoutingSection(c) : new DeviceListPanel(c));
   }
}
