/*
 * Builds the source settings for one channel slot. A source is chosen from fixed labels plus a
 * numeric index, and the two are joined through an OptionBinding. There is also a single filter
 * band whose type, frequency and Q come from params. The filter equalizer's enable flag is derived
 * from the filter type choice. SourceOptions lists the selectable sources with numeric IDs split
 * into ranges.
 */
package blob.sections;

import blob.base2.IntMatchBinding;
import blob.base2.NotBinding;
import blob.od.ChoiceOption;
import blob.model3.Model;
import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.Equalizer;
import blob.choice.Holder;
import blob.controls3.MixerControl;
import blob.mixer37.MixerBase;
import blob.modules2.ModuleController;
import blob.optionbinding.OptionBinding;
import blob.mixer13.AbstractModule;
import blob.mixer13.SourceChannel;
import blob.scale.BaseScale;
import blob.validation.Validator;

import java.util.ArrayList;
import java.util.List;

public final class MixerSourceBuilder extends AbstractModule<SourceChannel, ModuleController> {
   private final int channel;
   private final int slot;
   private static final String[] sourceLabels = new String[]{"SELF POST EQ", "OTHER PRE EQ", "MIX OUT", "EXTERNAL INPUT 1", "EXTERNAL INPUT 2", "EXTERNAL INPUT 3", "EXTERNAL INPUT 4"};
   private static final String[] filterLabels = new String[]{"NONE", "HPF", "BPF", "LPF"};

   public MixerSourceBuilder(ModuleController module, int channel, int slot) {
      super(module);
      this.channel = channel;
      this.slot = slot;
   }

   public final MixerSourceBuilder.SourceOptions create() {
      int bank = -1;
      // If hasChannel(18) fails, the bank stays -1 and no input channels are offered. Otherwise
      // inputs are grouped in 24s: sequence 30 gives bank 1, covering inputs 24 to 47.
      if (this.factory.hasChannel(18)) {
         bank = this.factory.sequence / 24;
      }

      MixerSourceBuilder.SourceOptions options = new MixerSourceBuilder.SourceOptions(this.io.curve, this.context, bank);
      ChoiceOption sourceChoice = new ChoiceOption(this.stringParam(this.factory.pathBuilder.geqRackAbBase(this.channel, this.slot), sourceLabels[0], new Validator[0]), sourceLabels, (BaseScale)null);
      Model sourceIndex = this.intParam(this.factory.pathBuilder.pluginNamePath(this.channel, this.slot), 0, (BaseScale)null);
      options.setSource(new OptionBinding(sourceChoice, sourceIndex, options));
      BandNode filter = new BandNode(0, options);
      ChoiceOption filterType = new ChoiceOption(this.stringParam(this.factory.pathBuilder.lpfFrequencyPath(this.channel, this.slot), filterLabels[0], new Validator[0]), filterLabels, this.io.getScale("scft"));
      filter.setType(filterType);
      filter.setFreq(this.floatParam(this.factory.pathBuilder.lpfSlopePath(this.channel, this.slot), this.io.freqScale));
      filter.setQ(this.floatParam(this.factory.pathBuilder.geqPatchSourcePath(this.channel, this.slot), this.io.getScale("lq")));
      Equalizer equalizer;
      (equalizer = new Equalizer()).setEnabled(new NotBinding(new IntMatchBinding(filterType, 0, 2)));
      Band[] bands = new Band[]{filter};
      equalizer.setBands(bands);
      options.setFilterChain(equalizer);
      return options;
   }

   public static final class SourceOptions extends SourceChannel {
      private final MixerBase<?> source;
      /**
       * Index of the 24-input block to offer, or -1 for none.
       */
      private final int bankIndex;

      public SourceOptions(CurveFunction curve, MixerBase<?> source, int bankIndex) {
         super(curve);
         this.source = source;
         this.bankIndex = bankIndex;
      }

      @Override
      public final Holder<MixerControl>[] getSourceOptions() {
         List choices = new ArrayList();
         choices.add(Holder.of(new MixerControl.NamedControl("Self"), 0));
         if (this.bankIndex >= 0) {
            int start = this.bankIndex * 24;
            // The input block must hold at least start + 24 channels, or subList throws
            // IndexOutOfBoundsException.
            List bankChannels = this.source.channelsInBlock(this.source.model.inputType).subList(start, start + 24);

            for(int index = 0; index < bankChannels.size(); ++index) {
               choices.add(Holder.of((MixerControl)bankChannels.get(index), index + 1));
            }
         }

         List mixes = this.source.channelsInBlock(this.source.model.mixType);

         for(int index = 0; index < mixes.size(); ++index) {
            choices.add(Holder.of((MixerControl)mixes.get(index), index + 200));
         }

         for(int index = 0; index < 4; ++index) {
            choices.add(Holder.of(new MixerControl.NamedControl("Ext In " + (index + 1)), index + 300));
         }

         return (Holder[])choices.toArray(new Holder[0]);
      }
   }
}
