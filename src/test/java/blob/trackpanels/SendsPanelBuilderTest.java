package blob.trackpanels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.mixservice.OfflineConsoles;
import blob.sends.SendGroup;
import blob.sends.SendOutput;
import org.junit.jupiter.api.Test;

/** A TF input's main mix (SendsPanelBuilder, on a TF1 connected offline): its features 10, 14 and 11 give the stereo assign, the mono assign and the pan on the console's pan scale, published as mix.stOn, mix.mOn and mix.pan, and the Main tab's LR and M outputs switch on the two assigns. */
class SendsPanelBuilderTest {

    @Test
    void inputMixHasStereoAndMonoAssignAndPan() throws Exception {
        try (OfflineConsoles tf = OfflineConsoles.connect(OfflineConsoles.TF, "TF1")) {
            SendGroup mix = tf.console.channels[0].mainMix;
            assertSame(tf.console.meters.pan, mix.pan.getInfo());
            assertSame(mix.pan, tf.console.document.findChild("ch.0.mix.pan").getDefaultBinding());
            assertSame(mix.getStereo(), tf.console.document.findChild("ch.0.mix.stOn").getDefaultBinding());
            assertSame(mix.mono, tf.console.document.findChild("ch.0.mix.mOn").getDefaultBinding());
            assertNull(tf.console.document.findChild("ch.0.mix.trim"));

            SendOutput[] outputs = mix.createDevices();
            assertEquals("LR", outputs[0].getLabel());
            assertSame(mix.getStereo(), outputs[0].on);
            assertSame(mix.pan, outputs[0].pan);
            assertEquals("M", outputs[1].getLabel());
            assertSame(mix.mono, outputs[1].on);
        }
    }
}
