/*
 * A BaseFeature with z-order 30 that reports 10 from channelCount and builds each channel as a
 * ModuleRegistry indexed view with argument 2.
 */
package blob.fx3;

import blob.strip3.StripItem;
import blob.registry.ModuleRegistry;
import blob.processors.ProcessorPanel;
import blob.screen2.ScreenManager;

public final class SmallSliderControl extends BaseFeature {
   public SmallSliderControl(StripItem element) {
      super(element);
   }

   @Override
   public final int getZOrder() {
      return 30;
   }

   @Override
   protected final int channelCount() {
      return 10;
   }

   @Override
   protected final ProcessorPanel<?> createChannel(ScreenManager screen) {
      return ModuleRegistry.createIndexedView(screen, 2);
   }
}
