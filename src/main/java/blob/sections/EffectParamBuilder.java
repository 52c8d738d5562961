/*
 * Builds the parametric rows of one bank's band editor. Each row gets frequency, gain and Q params
 * from the paths an EffectParamSource returns for its bank and row (the min, max and default
 * paths, in that order). When the source gives a label key, the row also gets an enable flag
 * wrapped in a NotBinding. Unless end labels are skipped, the first and last rows get a switch
 * that swaps in a separate Q value and drives the band type.
 */
package blob.sections;

import blob.base2.BoolIntConverter;
import blob.base2.NotBinding;
import blob.model3.Model;
import blob.equalizer4.BandEditor;
import blob.equalizer4.BandNode;
import blob.mixer37.MixerBase;
import blob.mixer13.ParamFactory;
import blob.derived.SwitchedValue;

public final class EffectParamBuilder extends ParamFactory<MixerBase<?>> {
   private final BandEditor owner;
   private final EffectParamSource source;
   /**
    * When true no row gets an end switch; BankBuilder sets it from single-bank mode.
    */
   private final boolean skipEndLabels;

   public EffectParamBuilder(MixerBase<?> mixer, BandEditor owner, EffectParamSource source, boolean skipEndLabels) {
      super(mixer);
      this.owner = owner;
      this.source = source;
      this.skipEndLabels = skipEndLabels;
   }

   /**
    * Returns rowCount rows indexed from 0, and an empty array for zero rows. With one row, that
    * row counts as the first, so only the "plos" switch is added.
    */
   public final BandNode[] buildRows(int bank, int rowCount) {
      BandNode[] rows = new BandNode[rowCount];

      for(int row = 0; row < rowCount; ++row) {
         BandNode node = new BandNode(row, this.owner);
         node.setFreq(this.floatParam(this.source.getMinValue(bank, row), this.io.freqScale));
         node.setGain(this.floatParam(this.source.getMaxValue(bank, row), this.io.eqGain));
         node.setQ(this.floatParam(this.source.getDefaultValue(bank, row), this.io.qValue));
         String labelKey;
         if ((labelKey = this.source.getLabelKey(bank, row)) != null) {
            Model bypass = this.boolParam(labelKey, false);
            node.setEnabled(new NotBinding(bypass));
         }

         if (!this.skipEndLabels) {
            if (row == 0) {
               this.addSwitch(node, this.source.getFirstName(bank), this.source.getFirstValue(bank), "plos");
            } else if (row == rowCount - 1) {
               this.addSwitch(node, this.source.getLastName(bank), this.source.getLastValue(bank), "phis");
            }
         }

         rows[row] = node;
      }

      return rows;
   }

   /**
    * Must run after the row's Q is set, because the switched value wraps the current Q as its
    * primary. The same enabled model also drives the band type through the converter.
    */
   private void addSwitch(BandNode node, String switchPath, String valuePath, String typeKey) {
      Model enabled = this.boolParam(switchPath, false);
      Model value = this.floatParam(valuePath, this.io.getScale("lq"));
      SwitchedValue switched;
      (switched = new SwitchedValue(node.getQ())).setSecondary(enabled, value);
      node.setQ(switched);
      node.setType(new BoolIntConverter(enabled, 1, 0, this.io.getScale(typeKey)));
   }

   /**
    * Supplies param paths by bank and row, and by bank alone for the first and last row switches.
    */
   public interface EffectParamSource {
      String getMinValue(int bank, int row);

      String getMaxValue(int bank, int row);

      String getDefaultValue(int bank, int row);

      String getLabelKey(int bank, int row);

      String getFirstName(int bank);

      String getFirstValue(int bank);

      String getLastName(int bank);

      String getLastValue(int bank);
   }
}
