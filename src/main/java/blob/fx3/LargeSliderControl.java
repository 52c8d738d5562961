/*
 * A BaseFeature with z-order 40 that reports 12 from channelCount and builds each channel as a
 * ModuleRegistry dynamics panel with argument 2.
 */
package blob.fx3;

import blob.strip3.StripItem;
import blob.registry.ModuleRegistry;
import blob.processors.ProcessorPanel;
import blob.screen2.ScreenManager;

public final class LargeSliderControl extends BaseFeature {
   public LargeSliderControl(StripItem element) {
      super(element);
   }

   @Override
   public final int getZOrder() {
      return 40;
   }

   @Override
   protected final int channelCount() {
      return 12;
   }

   @Override
   protected final ProcessorPanel<?> createChannel(ScreenManager screen) {
      return ModuleRegistry.createDynamics(screen, 2);
   }
}
