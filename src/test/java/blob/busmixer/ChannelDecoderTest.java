package blob.busmixer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixer31.AbstractMixer;
import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.jupiter.api.Test;

/** A Vi console's 656-byte meter frame as soundcraft.MixerSession hands it to the console's ChannelDecoder: inputs from the start, mixes from 512, mains from 640 by the model's counts, levels in half-dB steps down from +18 (dynamics from 0), short frames dropped. */
class ChannelDecoderTest {

  private static final int VI = 8;

  @Test
  void frameLevelsReachInputsMixesAndMainsOfEachModel() throws Exception {
    for (String name : new String[] {"Vi 1", "Vi 4"}) {
      try (OfflineConsoles vi = OfflineConsoles.connect(VI, name)) {
        Track[] channels = vi.console.channels;
        AbstractMixer model = vi.console.model;
        ChannelDecoder decoder = (ChannelDecoder) vi.console.createSceneModel();
        AtomicInteger told = new AtomicInteger();
        decoder.addListener(told::incrementAndGet);

        byte[] frame = new byte[656];
        int metered = model.mainType.start + model.mainType.length;
        for (int i = 0; i < metered; i++) {
          int at = i < model.mixType.start ? 4 * i
              : i < model.mainType.start ? 512 + 4 * (i - model.mixType.start) : 640 + 4 * (i - model.mainType.start);
          frame[at] = (byte) (i + 1);
        }
        decoder.decode(frame);
        for (int i = 0; i < metered; i++) {
          assertEquals(18 - (i + 1) / 2f, channels[i].pre.getValue(), 1e-4, name + " pre of " + i);
        }
        assertEquals(1, told.get());

        Track first = channels[0], second = channels[1];
        first.getDynamics().getEnabled().setValue(true, null);
        System.arraycopy(new byte[] {0, 0, (byte) 0xFF, 0x10, (byte) 0xFF, 0, 0, 0}, 0, frame, 0, 8);
        decoder.decode(frame);
        assertEquals(1f, first.pre.getValue(), 1e-4);
        assertEquals(-127.5f, first.getDynamics().inputs.getValue(), 1e-4);
        assertEquals(-109.5f, second.pre.getValue(), 1e-4);

        decoder.decode(new byte[655]);
        assertEquals(-109.5f, second.pre.getValue(), 1e-4);
        assertEquals(2, told.get());
      }
    }
  }
}
