/*
 * Wraps a de-esser band view and binds four of its controls to the given module's parameters by
 * name, plus its threshold selector to the module's detector.
 */
package blob.dynamics.ui;

import blob.deesser3.DeEsserPlugin;
import blob.keys.ParamNames;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.mixer10.ContentLayout;
import blob.modules5.DeEsserPage;
import blob.element.LayoutItem;
import blob.fx4.ParamSlot;
import blob.screen2.ScreenManager;

public final class ReductionPanel extends ContentLayout {
   private final DeEsserPlugin.DeEsserBand reductionMeter;

   public ReductionPanel(ScreenManager context) {
      super(context);
      this.reductionMeter = new DeEsserPlugin.DeEsserBand(context);
      this.addChild(this.reductionMeter);
   }

   @Override
   public final void layoutItems(Module<?> page, ParamSlot ps, int band, MixerBase<?> ma) {
      // Name lookups work on any Module, but the detector step below needs a DeEsserPage and
      // throws ClassCastException otherwise.
      this.reductionMeter.reduction.bindValueByName(page, "reduc");
      this.reductionMeter.response.bindValueByName(page, "t");
      this.reductionMeter.attack.bindValueByName(page, ParamNames.freq);
      this.reductionMeter.output.bindValueByName(page, "flt");
      this.reductionMeter.threshold.onSelected(((DeEsserPage)page).detector);
   }

   @Override
   public final LayoutItem createContent() {
      // Returns the same view built in the constructor on each call.
      return this.reductionMeter;
   }
}
