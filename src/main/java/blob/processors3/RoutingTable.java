/*
 * Declares, for each feature number, which channel types of a ConsoleMixer have it, and hands that
 * list to fill with the mixer. Each ChannelFilter takes a feature number, a second argument that
 * is 0 in every entry, and the channel types. The feature numbers are the same ones
 * CompressorProcessor passes to hasChannel.
 */
package blob.processors3;

import blob.mapping2.ChannelFilter;
import blob.mapping2.ChannelMap;
import blob.mixer14.Channel;
import blob.mixer27.ConsoleMixer;

import java.util.ArrayList;
import java.util.List;

public final class RoutingTable extends ChannelMap {

   public RoutingTable(ConsoleMixer mixer) {
      List filters = new ArrayList();
      // Feature 0 lists every channel type, including master and DCA.
      filters.add(new ChannelFilter(0, 0, 
         new Channel[]{mixer.inputType, mixer.auxType, mixer.fxReturnType, mixer.fxSendType, mixer.mixType, mixer.groupType, mixer.mainType, mixer.stMain, mixer.master, mixer.dcaType}));
      filters.add(new ChannelFilter(20, 0, new Channel[]{mixer.inputType, mixer.mixType, mixer.groupType}));
      filters.add(new ChannelFilter(1, 0, new Channel[]{mixer.inputType, mixer.auxType, mixer.groupType}));
      filters.add(new ChannelFilter(16, 0, new Channel[]{mixer.inputType, mixer.auxType, mixer.fxReturnType}));
      filters.add(new ChannelFilter(19, 0, new Channel[]{mixer.inputType, mixer.auxType, mixer.fxReturnType, mixer.fxSendType, mixer.mixType, mixer.groupType, mixer.mainType, mixer.stMain}));
      filters.add(new ChannelFilter(3, 0, new Channel[]{mixer.inputType, mixer.auxType, mixer.mixType, mixer.groupType, mixer.dcaType}));
      filters.add(new ChannelFilter(10, 0, new Channel[]{mixer.inputType, mixer.auxType, mixer.fxReturnType, mixer.mixType, mixer.groupType}));
      filters.add(new ChannelFilter(21, 0, new Channel[]{mixer.inputType}));
      filters.add(new ChannelFilter(15, 0, new Channel[]{mixer.inputType}));
      filters.add(new ChannelFilter(7, 0, new Channel[]{mixer.inputType}));
      filters.add(new ChannelFilter(23, 0, new Channel[]{mixer.mixType}));
      filters.add(new ChannelFilter(4, 0, new Channel[]{mixer.inputType}));
      filters.add(new ChannelFilter(11, 0, new Channel[]{mixer.inputType}));
      filters.add(new ChannelFilter(8, 0, new Channel[]{mixer.inputType}));
      filters.add(new ChannelFilter(9, 0, new Channel[]{mixer.mixType, mixer.groupType, mixer.mainType, mixer.stMain}));
      // Feature 6, used by CompressorProcessor for both limiter and compressor, covers every type
      // except master and DCA; feature 2, the equalizer, covers the same set.
      filters.add(new ChannelFilter(6, 0, new Channel[]{mixer.inputType, mixer.auxType, mixer.fxReturnType, mixer.fxSendType, mixer.mixType, mixer.groupType, mixer.mainType, mixer.stMain}));
      // Features 18 and 12, which control the sidechain and compressor state in
      // CompressorParamsBuilder, apply to input channels only.
      filters.add(new ChannelFilter(18, 0, new Channel[]{mixer.inputType}));
      filters.add(new ChannelFilter(12, 0, new Channel[]{mixer.inputType}));
      // Feature 5 gives bus configuration to FX-send and mix channels.
      filters.add(new ChannelFilter(5, 0, new Channel[]{mixer.fxSendType, mixer.mixType}));
      filters.add(new ChannelFilter(2, 0, new Channel[]{mixer.inputType, mixer.auxType, mixer.fxReturnType, mixer.fxSendType, mixer.mixType, mixer.groupType, mixer.mainType, mixer.stMain}));
      filters.add(new ChannelFilter(22, 0, new Channel[]{mixer.inputType, mixer.mixType, mixer.groupType, mixer.mainType, mixer.stMain}));
      filters.add(new ChannelFilter(17, 0, new Channel[]{mixer.inputType, mixer.auxType, mixer.mixType, mixer.groupType, mixer.mainType, mixer.stMain}));
      // Feature 13, the six-band equalizer, covers mixes, groups and mains, all of which feature 2
      // already gives an equalizer.
      filters.add(new ChannelFilter(13, 0, new Channel[]{mixer.mixType, mixer.groupType, mixer.mainType, mixer.stMain}));
      this.fill(filters, mixer);
   }
}
