/*
 * Builds a two-bank switch for a track's EQ and cut filters. For each bank it makes a band editor
 * with parametric rows from EffectParamBuilder and a low-cut/high-cut pair from createBands. It
 * then wraps both banks in a BankSwitch, which pushes one bank's editor and filters onto the
 * output track. A boolean model picks the bank, and the switch listens to that model. In
 * single-bank mode only bank 0 is built, and the selector is a plain Boolean.FALSE instead of a
 * param.
 */
package blob.sections;

import blob.adapter2.DataAdapter;
import blob.effect7.IntControl;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.equalizer4.Band;
import blob.equalizer4.BandEditor;
import blob.equalizer4.BandNode;
import blob.modules2.ModuleController;
import blob.mixer34.DataModelNode;
import blob.mixer13.AbstractModule;
import blob.track.Track;
import blob.nodes2.Node2;

public final class BankBuilder extends AbstractModule<IntControl, ModuleController> {
   /**
    * Passed to buildRows as the row count, so it sets how many parametric rows each bank's editor
    * gets.
    */
   private final int bankIndex;

   public BankBuilder(ModuleController module, int bankIndex) {
      super(module);
      this.bankIndex = bankIndex;
   }

   public final BankSwitch create() {
      BandEditor[] editors;
      Band[][] bands = new Band[(editors = new BandEditor[2]).length][];

      for(int bank = 0; bank < editors.length; ++bank) {
         BandEditor editor;
         (editor = new BandEditor(this.io.curve)).setEnabled(this.boolParam(this.factory.pathBuilder.usbOutputSourcePath(bank), true));
         editor.setBands(new EffectParamBuilder(this.context, editor, this.factory.pathBuilder, this.factory.singleBank).buildRows(bank, this.bankIndex));
         editor.applyTo(null);
         editors[bank] = editor;
         bands[bank] = this.createBands(bank);
         // In single-bank mode the first pass swaps both arrays for one-element arrays holding
         // bank 0 and leaves the loop, so bank 1 is never built.
         if (this.factory.singleBank) {
            BandEditor[] singleEditors = new BandEditor[]{editor};
            editors = singleEditors;
            Band[][] singleBands = new Band[][]{bands[0]};
            bands = singleBands;
            break;
         }
      }

      BankSwitch bankSwitch = new BankSwitch(this.factory.output, editors, bands);
      Model selector;
      if (this.factory.singleBank) {
         selector = DataAdapter.of(Boolean.FALSE);
      } else {
         selector = this.boolParam(this.factory.pathBuilder.currentScenePath(), false);
      }

      Node2 node = bankSwitch.setParam(BankSectionBuilder.BANK_B_KEY, selector);
      String name = "Bank B";
      node.name = name;
      node.order = 28;
      selector.addListener((DataListener)bankSwitch);
      // Applies bank A at once, before the selector reports any change; every later switch arrives
      // through dataChanged.
      bankSwitch.selectBank(Boolean.FALSE);
      return bankSwitch;
   }

   /**
    * Builds one bank's cut filters, always low cut first and high cut second. Each has a frequency
    * param, a type param registered with the registry, and an enable flag that defaults to off.
    */
   private Band[] createBands(int bank) {
      BandNode lowCut;
      (lowCut = new BandNode.LowCutBand()).setFreq(this.floatParam(this.factory.pathBuilder.pyOutputSourcePath(bank), this.io.freqScale));
      Model lowCutType = this.paramSource.forIntFormatter(this.factory.pathBuilder.channelPatchPath(bank), 12, this.io.getScale("lcT"));
      this.registry.addHandler(lowCutType);
      lowCut.setType(lowCutType);
      lowCut.setEnabled(this.boolParam(this.factory.pathBuilder.channelHeadAmpGainPath(bank), false));
      BandNode highCut;
      (highCut = new BandNode.HighCutBand()).setFreq(this.floatParam(this.factory.pathBuilder.channelGainPath(bank), this.io.freqScale));
      Model highCutType = this.paramSource.forIntFormatter(this.factory.pathBuilder.outputFiltersPath(bank), 12, this.io.getScale("hcT"));
      this.registry.addHandler(highCutType);
      highCut.setType(highCutType);
      highCut.setEnabled(this.boolParam(this.factory.pathBuilder.channelFiltersPath(bank), false));
      return new Band[]{lowCut, highCut};
   }

   static final class BankSwitch extends DataModelNode implements DataListener, IntControl {
      private final Track host;
      private final BandEditor[] slots;
      private final Band[][] slotControls;

      private BankSwitch(Track host, BandEditor[] slots, Band[][] slotControls) {
         this.host = host;
         this.slots = slots;
         this.slotControls = slotControls;
      }

      @Override
      public final Model<Integer> getIntSource() {
         return null;
      }

      /**
       * True puts slot 1 (bank B) on the host and false puts slot 0 (bank A). The EQ is always
       * replaced, but the preamp filters change only when the host has a preamp.
       */
      public final void selectBank(Boolean bankB) {
         if (bankB) {
            if (this.host.preamp != null) {
               this.host.preamp.setFilters(this.slotControls[1]);
            }

            this.host.setEq(this.slots[1]);
         } else {
            if (this.host.preamp != null) {
               this.host.preamp.setFilters(this.slotControls[0]);
            }

            this.host.setEq(this.slots[0]);
         }
      }

      @Override
      public final void dataChanged(Object value, Object previous) {
         this.selectBank((Boolean)value);
      }
   }
}
