/*
 * Extends the blob.mixer7 MixerModule so that processor selection 20 gets an entry built on each
 * track's graphic EQ, while other selections fall through to the parent. Its screens come from a
 * blob.mixsetup MixerFactory on the same desktop screen, which adds screen 101.
 */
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

public final class FilterModuleFactory extends MixerModule {
   public FilterModuleFactory(DesktopScreen desktopScreen) {
      super(new MixerFactory(desktopScreen));
   }

   @Override
   public final ProcessorEntry<BaseView<LevelsEffect>> createCompressor(Holder<String> selection, int variant) {
      // Only selection index 20 is handled here; any other index, such as 3, goes straight to the
      // parent in the else branch.
      if (selection.index == 20) {
         // A nonzero variant reuses the parent's createEqualizerWith and maps each track to a
         // BandGroup over its graphic EQ.
         if (variant != 0) {
            return super.createEqualizerWith(selection, variant, (track) -> {
               return new BandGroup(track.getGraphicEq());
            });
         } else {
            // For variant 0, the entry is built with a null argument and only overrides
            // createProcessor, so each call makes a new FeedbackPanel over the same BandGroup
            // lookup.
            return new ProcessorEntry<BaseView<LevelsEffect>>(null) {
               private static FeedbackPanel createFeedbackPanel(ScreenManager screenManager) {
                  return new FeedbackPanel(screenManager, (track) -> {
                     return new BandGroup(track.getGraphicEq());
                  });
               }

               @Override
               public final BaseView createProcessor(ScreenManager screenManager) {
                  return createFeedbackPanel(screenManager);
               }
            };
         }
      } else {
         return super.createCompressor(selection, variant);
      }
   }
}
