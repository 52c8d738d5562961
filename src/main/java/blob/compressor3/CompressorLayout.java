/*
 * Maps feature numbers to the channel types that have them. Each ChannelFilter pairs a number with
 * a list of types, and fill registers the whole list against the mixer. These numbers are the ones
 * CompressorModule tests with hasChannel. For example, feature 4 (compressor and EQ there) covers
 * input, aux, mix, main and matrix channels but not FX returns. Features 1 and 13 belong to input
 * channels only. Feature 10 has the widest list and is the only one that includes the FX send
 * type.
 */
package blob.compressor3;

import java.util.ArrayList;
import java.util.List;

import blob.mapping2.ChannelFilter;
import blob.mapping2.ChannelMap;
import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;

public final class CompressorLayout extends ChannelMap {
   public CompressorLayout(AbstractMixer mixer) {
      List layout;
      (layout = new ArrayList()).add(new ChannelFilter(5, 0, new Channel[]{mixer.inputType, mixer.auxType, mixer.fxReturnType, mixer.mixType}));
      layout.add(new ChannelFilter(12, 0, new Channel[]{mixer.mixType, mixer.mainType}));
      layout.add(new ChannelFilter(6, 0, new Channel[]{mixer.inputType, mixer.auxType, mixer.fxReturnType, mixer.mixType}));
      layout.add(new ChannelFilter(1, 0, new Channel[]{mixer.inputType}));
      layout.add(new ChannelFilter(13, 0, new Channel[]{mixer.inputType}));
      layout.add(new ChannelFilter(0, 0, new Channel[]{mixer.inputType, mixer.auxType}));
      layout.add(new ChannelFilter(2, 0, new Channel[]{mixer.inputType, mixer.auxType}));
      layout.add(new ChannelFilter(4, 0, new Channel[]{mixer.inputType, mixer.auxType, mixer.mixType, mixer.mainType, mixer.matrixType}));
      layout.add(new ChannelFilter(7, 0, new Channel[]{mixer.inputType, mixer.auxType, mixer.mixType, mixer.mainType, mixer.matrixType}));
      layout.add(new ChannelFilter(8, 0, new Channel[]{mixer.inputType, mixer.auxType}));
      layout.add(new ChannelFilter(9, 0, new Channel[]{mixer.mixType, mixer.mainType, mixer.matrixType}));
      layout.add(new ChannelFilter(11, 0, new Channel[]{mixer.mixType, mixer.mainType, mixer.matrixType}));
      layout.add(new ChannelFilter(3, 0, new Channel[]{mixer.inputType, mixer.auxType, mixer.fxReturnType, mixer.mixType, mixer.mainType, mixer.matrixType}));
      layout.add(new ChannelFilter(10, 0, new Channel[]{mixer.inputType, mixer.auxType, mixer.fxReturnType, mixer.fxSendType, mixer.mixType, mixer.mainType, mixer.matrixType}));
      this.fill(layout, mixer);
   }
}
