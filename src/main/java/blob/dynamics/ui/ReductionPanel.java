package blob.dynamics.ui;

import blob.deesser.DeEsserView;
import blob.mixer13.InputParams;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.mixer10.ContentLayout;
import blob.modules5.DeEsserPage;
import blob.element.LayoutItem;
import blob.fx4.ParamSlot;
import blob.screen2.ScreenManager;

public final class ReductionPanel extends ContentLayout {
   private final DeEsserView.DeEsserBand reductionMeter;

   public ReductionPanel(ScreenManager context) {
      super(context);
      this.reductionMeter = new DeEsserView.DeEsserBand(context);
      this.addChild(this.reductionMeter);
   }

   @Override
   public final void layoutItems(Module<?> page, ParamSlot ps, int band, MixerBase<?> ma) {
      this.reductionMeter.reduction.bindParam(page, "reduc");
      this.reductionMeter.response.bindParam(page, "t");
      this.reductionMeter.attack.bindParam(page, InputParams.freq);
      this.reductionMeter.output.bindParam(page, "flt");
      // The cast means this panel only accepts a DeEsserPage; any other page type throws
      // ClassCastException here. The threshold display follows the page's detector source rather
      // than a named parameter.
      this.reductionMeter.threshold.setSource(((DeEsserPage)page).detector);
   }

   @Override
   public final LayoutItem createContent() {
      return this.reductionMeter;
   }
}
