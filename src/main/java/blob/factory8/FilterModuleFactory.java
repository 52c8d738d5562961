package blob.factory8;

import blob.equalizer4.BandGroup;
import blob.effect7.LevelsEffect;
import blob.feedback2.FeedbackPanel;
import blob.choice.Holder;
import blob.mixsetup.MixerFactory;
import blob.mixer7.MixerModule;
import blob.processors.ProcessorEntry;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.plot.view.BaseView;

/**
 * Replaces the compressor entry for item index 20; every other index uses the base registry.
 */
public final class FilterModuleFactory extends MixerModule {
   public FilterModuleFactory(DesktopScreen var1) {
      super(new MixerFactory(var1));
   }

   @Override
   public final ProcessorEntry<BaseView<LevelsEffect>> createCompressor(Holder<String> var1, int var2) {
      if (var1.index == 20) {
         // A nonzero variant uses the base entry with a BandGroup view; variant 0 uses a
         // FeedbackPanel built around BandGroup.
         if (var2 != 0) {
            return super.createEqualizerWith(var1, var2, (var1x) -> {
               return new BandGroup(var1x.getEq2());
            });
         } else {
            // Passes null to the base entry, since this entry supplies its own view through
            // createProcessor.
            return new ProcessorEntry<BaseView<LevelsEffect>>(null) {
               private static FeedbackPanel createFeedbackPanel(ScreenManager var0) {
                  return new FeedbackPanel(var0, (var1) -> {
                     return new BandGroup(var1.getEq2());
                  });
               }

               @Override
               public final BaseView createProcessor(ScreenManager var1) {
                  return createFeedbackPanel(var1);
               }
            };
         }
      } else {
         return super.createCompressor(var1, var2);
      }
   }
}
