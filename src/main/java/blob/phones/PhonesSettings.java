package blob.phones;

import blob.device10.PartBase;
import blob.layout.ConsoleLayout;
import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.mixer31.ConsoleSpec;
import blob.mixer31.MixerColor;

import java.util.ArrayList;
import java.util.List;

/**
 * Mixer configuration with an additional Phones channel.
 * Build type determines its configuration.
 */
public final class PhonesSettings extends AbstractMixer {
   /**
    * special Phones channel
    */
   public final Channel phones;

   public int rows;

   public int mode;

   /** The FX engines (cqmodel.CqModel's rack): as many as the FX returns, the first at their start. */
   public final DcaRange context = new DcaRange();

   /** The tracks that carry the FX engines' meters: the FX returns. */
   public final Channel transport = fxReturnType;

   /**
    * Sizes each channel group from build.kind; kind 2 gives the smaller layout, kind 1 a two-wide
    * phones channel, any other kind mode 2.
    */
   public PhonesSettings(PartBase build) {
      this.phones = new Channel("Phones", "Ph", 100, 4, false);

      int t = build.index;

      inputType.fixedWidth = 16;

      if (t == 2) {
         // (2) channel config
         mode = 0;
         phones.length = 1;
      } else if (t == 1) {
         mode = 0;
         phones.length = 2;
      } else {
         mode = 2;
         phones.length = 1;
      }

      // Kind 2 gets 10 inputs in 3 rows; every other kind gets 16 inputs in 4 rows.
      if (t == 2) {
         inputType.length = 10;
         rows = 3;
      } else {
         inputType.length = 16;
         rows = 4;
      }

      // (3) aux & effects
      auxType.length = 4;
      auxType.stereo = true;

      fxReturnType.stereo = true;
      fxReturnType.fixedWidth = 4;
      if (t == 2) {
         fxReturnType.length = 2;
      } else {
         fxReturnType.length = 4;
      }

      fxSendType.fixedWidth = 4;
      // FX sends always match the FX return width, 2 for kind 2 and 4 otherwise.
      fxSendType.length = fxReturnType.length;

      // (4) bus mixer
      mixType.length = 6;
      mainType.length = 1;
      mainType.stereo = true;

      // (5) routes
      inputType.addRoute(mixType);
      inputType.addRoute(fxSendType);
      auxType.addRoute(mixType);
      auxType.addRoute(fxSendType);
      fxReturnType.addRoute(mixType);
      fxReturnType.addRoute(fxSendType);

      // (6) DCA
      if (build.getSettings().getBoolean("dcaGrp", false)) dcaType.length = 4;

      // (7) initialize
      reindex();
      context.first = fxReturnType.start;
      context.count = fxReturnType.length;
   }

   /**
    * All channels, including DCA.
    */
   @Override
   public final List<Channel> allChannels() {
      List<Channel> channels = new ArrayList<Channel>();
      channels.add(inputType);
      channels.add(auxType);
      channels.add(fxReturnType);
      channels.add(mixType);
      channels.add(fxSendType);
      channels.add(mainType);
      // The DCA group is listed only when non-empty, and phones always comes last.
      addIfNonEmpty(dcaType, channels);
      channels.add(phones);
      return channels;
   }

   @Override
   public final int totalWidth() {
      // Phones is not in the parent total, so its width is added here, 1 or 2.
      return super.totalWidth() + phones.length;
   }

   @Override
   public final float defaultLevel() {
      return 18f;
   }

   @Override
   public final MixerColor[] colorsFor(int code) {
      return layout.colorsFor(code).toArray(new MixerColor[0]);
   }

   /** The colours offered for the channels of series index, as colorsFor gives them. */
   public final MixerColor[] getSeries(int index) {
      return colorsFor(index);
   }

   @Override
   public final ConsoleSpec createLayout() {
      return new ConsoleLayout();
   }

   @Override
   public final String describe() {
      return "cq";
   }
}
