/*
 * Builds the channel model for one TF console. The constructor sizes each inherited channel group
 * plus its own Sub and St Mix groups, hangs St Mix under mix and Sub under main, and records which
 * groups send to which before reindexing. The overrides then present this layout. allChannels
 * lists nine groups without the FX sends, and sortedChannels lists the four groups that appear as
 * route targets. channelAt answers any negative index with the FX sends, and totalWidth counts St
 * Mix and Sub but not the FX sends.
 */
package blob.model6;

import blob.yamahadm.YamahaDmChannels;
import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.mixer31.ConsoleSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel layout and routing of the Yamaha TF consoles.
 */
public final class TfMixerModel extends AbstractMixer
{

   /**
    * inputWidth sets the number of input channels. model is stored unchanged in channelIndex.
    */
   public TfMixerModel(int inputWidth, int model)
   {
      this.channelIndex = model;
      this.inputType.length = inputWidth;
      this.fxSendType.length = 2;
      this.mixType.length = 8;
      this.fxReturnType.length = 4;
      this.auxType.length = 4;
      this.stMix.length = 6;
      this.stMix.parent = this.mixType;
      this.matrixType.length = 4;
      this.mainType.length = 2;
      this.sub.parent = this.mainType;
      this.sub.length = 1;
      this.dcaType.length = 8;

      inputType.addRoute(mixType);
      inputType.addRoute(stMix);
      inputType.addRoute(fxSendType);

      // Aux takes the same routes reference as input, so aux channels send to mix, St Mix and the
      // FX sends like inputs do.
      auxType.routes = inputType.routes;

      fxReturnType.addRoute(mixType);
      fxReturnType.addRoute(stMix);

      mixType.addRoute(this.matrixType);

      stMix.addRoute(this.matrixType);

      mainType.addRoute(this.matrixType);
      sub.addRoute(this.matrixType);

      // reindex runs only after every length and parent is set. The FX send start is then
      // overwritten with -1, which matches channelAt returning the FX sends for any negative
      // index.
      reindex();
      fxSendType.start = -1; // Pažymime, kad joks FXSend kanalas nėra įtrauktas
   }

   public final int channelIndex;
   public final Channel sub = new Channel("Sub", "Sub", 6, 6, false);
   public final Channel stMix = new Channel("St Mix", "StMix", 4, 4, true);
   /** The FX buses, under the name the mix route table lists them by as the FX returns' input. */
   public final Channel fxReturnInput = fxSendType;

   @Override
   public List<Channel> sortedChannels()
   {
      final List<Channel> sl = new ArrayList<>();

      sl.add(this.mixType);
      sl.add(this.stMix);
      sl.add(this.fxSendType);
      sl.add(this.matrixType);

      return sl;
   }

   @Override
   public Channel channelAt(int absoluteIndex)
   {
      if (absoluteIndex < 0)
      {
         return this.fxSendType;
      }
      else
      {
         return super.channelAt(absoluteIndex);
      }
   }

   @Override
   public int totalWidth()
   {
      // Example: with a base width W and FX sends of length 2, the result is W + 6 + 1 - 2 = W +
      // 5.
      return super.totalWidth() + this.stMix.length + this.sub.length - this.fxSendType.length;
   }

   @Override
   public List<Channel> allChannels()
   {
      final List<Channel> cl = new ArrayList<>();
      cl.add(this.inputType);
      cl.add(this.auxType);
      cl.add(this.fxReturnType);
      cl.add(this.mixType);
      cl.add(this.stMix);
      cl.add(this.mainType);
      cl.add(this.sub);
      cl.add(this.matrixType);
      cl.add(this.dcaType);
      return cl;
   }

   @Override
   public ConsoleSpec createLayout()
   {
      return new YamahaDmChannels();
   }

   @Override
   public String describe()
   {
      return "yamaha-tf";
   }
}
