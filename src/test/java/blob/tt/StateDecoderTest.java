package blob.tt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixer31.AbstractMixer;
import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.jupiter.api.Test;

/** A Ui24's meter frames (VU2) and analyzer curve (RTA) as DeviceSession hands them to the console's StateDecoder: unsigned bytes to dB (240 = 0 dB), input entries to pre/aux levels and gate meter, the flag byte to the compressor angle and the gate's open bit, extra input entries skipped before the main pair, listeners told after each frame only. */
class StateDecoderTest {

    private static void entry(ByteArrayOutputStream out, int pre, int aux, int gate, int flags) {
        out.write(0);
        out.write(pre);
        out.write(aux);
        out.write(gate);
        out.write(0);
        out.write(flags);
    }

    @Test
    void meterFrameSetsInputLevelsAndDynamicsIndicators() throws Exception {
        try (OfflineConsoles ui = OfflineConsoles.connect(12, "Ui24")) {
            StateDecoder decoder = (StateDecoder) ui.console.createSceneModel();
            AtomicInteger told = new AtomicInteger();
            decoder.addListener(told::incrementAndGet);
            AbstractMixer model = (AbstractMixer) ui.console.model;
            int inputs = model.opGroup.length;

            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(new byte[] {(byte) (inputs + 1), 0, 0, 0, 0, 0, 0, 0});
            entry(frame, 240, 120, 0, 0x80 | 119);
            entry(frame, 255, 0, 240, 60);
            for (int i = 2; i < inputs; i++) entry(frame, 60, 60, 60, 0);
            entry(frame, 1, 1, 1, 1);
            entry(frame, 180, 240, 0, 0);
            decoder.decode("VU2", Base64.getEncoder().encodeToString(frame.toByteArray()));

            Track first = ui.console.channels[0], second = ui.console.channels[1];
            assertEquals(0f, first.pre.getValue(), 1e-4);
            assertEquals(-40f, first.aux.getValue(), 1e-4);
            assertEquals(-80f, first.getGate().state.getValue(), 1e-4);
            assertEquals(0f, first.getDynamics().inputs.getValue(), 1e-4);
            assertEquals(0f, first.getGate().inputs.getValue(), 1e-4);
            assertEquals(5f, second.pre.getValue(), 1e-4);
            assertEquals(-80f, second.aux.getValue(), 1e-4);
            assertEquals(0f, second.getGate().state.getValue(), 1e-4);
            assertEquals(-30f, second.getDynamics().inputs.getValue(), 1e-4);
            assertEquals(-60f, second.getGate().inputs.getValue(), 1e-4);
            assertEquals(-60f, ui.console.channels[inputs - 1].pre.getValue(), 1e-4);
            Track pair = ui.console.channels[model.pairGroup.start + 2];
            assertEquals(-20f, pair.pre.getValue(), 1e-4);
            assertEquals(0f, pair.aux.getValue(), 1e-4);
            assertEquals(1, told.get());

            float[] before = ui.console.rta.values.getValue();
            byte[] curve = new byte[before.length];
            curve[0] = (byte) 240;
            curve[curve.length - 1] = (byte) 120;
            decoder.decode("RTA", Base64.getEncoder().encodeToString(curve));
            float[] expected = new float[before.length];
            Arrays.fill(expected, -80f);
            expected[0] = 0f;
            expected[expected.length - 1] = -40f;
            assertArrayEquals(expected, ui.console.rta.values.getValue(), 1e-4f);
            assertEquals(1, told.get());
        }
    }
}
