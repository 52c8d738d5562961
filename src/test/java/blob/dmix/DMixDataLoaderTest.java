package blob.dmix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.connection.Options;
import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import java.net.URI;
import java.util.Base64;
import org.junit.jupiter.api.Test;

/** A dMix's VU and RTA messages as its socket.io stream brings them (DMixSocket -> DMixSession -> the console's DMixDataLoader): each group's Base64 byte list read in channel order, stereo strips taking two values (pre/post, aux/extra; the lower of the two for a dynamics meter, whose input level is the strip's pre meter), a disabled strip still using up its values, gate bytes as on/off, compressor bytes as dB, missing bytes at -100, the RTA curve. */
class DMixDataLoaderTest {

    private static final int DMIX = 22;

    private static String bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < b.length; i++) b[i] = (byte) values[i];
        return "\"" + Base64.getEncoder().encodeToString(b) + "\"";
    }

    @Test
    void vuMessageReachesEachGroupsStripsInOrder() throws Exception {
        try (OfflineConsoles dmix = OfflineConsoles.connect(DMIX, "dmix 128")) {
            DMixSocket socket = new DMixSocket();
            DMixSession session = new DMixSession(socket);
            dmix.onBus(() -> {
                dmix.console.setConnection(session);
                session.onCodec(new Options(false, false));
                return null;
            });
            DMixSocket.SocketListener ws = socket.new SocketListener(new URI("ws://127.0.0.1/socket.io/?transport=websocket"));
            Track[] channels = dmix.console.channels;
            Track in1 = channels[0], in2 = channels[1], in3 = channels[2], in4 = channels[3];
            Track ret1 = channels[dmix.console.model.fxReturnType.start], ret2 = channels[dmix.console.model.fxReturnType.start + 1];
                        for (Track t : new Track[] {in1, in3}) t.getGate().getEnabled().setValue(true, null);
            for (Track t : new Track[] {in1, ret1}) t.getDynamics().getEnabled().setValue(true, null);
            in2.enabled = false;
            Track dca1 = channels[dmix.console.model.dcaType.start], dca2 = channels[dmix.console.model.dcaType.start + 1];
            int[] told = {0};
            dmix.console.getTransport().createCodec().addListener(() -> told[0]++);

            ws.onText("42[\"message\",{\"cmd\":\"VU\",\"data\":{\"in.pre\":" + bytes(240, 120, 60) + ",\"in.post\":" + bytes(180, 120, 60)
                    + ",\"in.gate\":" + bytes(5, 7, 0) + ",\"in.comp\":" + bytes(60) + ",\"in.dynin\":" + bytes(240, 120, 60)
                    + ",\"ret.pre\":" + bytes(240, 180, 120, 60) + ",\"ret.post\":" + bytes(240, 120) + ",\"ret.comp\":" + bytes(60, 120)
                    + ",\"ret.dynin\":" + bytes(240, 120, 60, 180) + ",\"vca.pre\":" + bytes(240, 60) + ",\"vca.post\":" + bytes(180) + "}}]");

            assertEquals(0f, in1.pre.getValue(), 1e-4);
            assertEquals(-90f, in2.pre.getValue(), 1e-4);
            assertEquals(-60f, in3.pre.getValue(), 1e-4);
            assertEquals(-100f, in4.pre.getValue(), 1e-4);
            assertEquals(-20f, in1.aux.getValue(), 1e-4);
            assertEquals(-60f, in3.aux.getValue(), 1e-4);
            assertEquals(-60f, in1.getGate().inputs.getValue(), 1e-4);
            assertEquals(0f, in3.getGate().inputs.getValue(), 1e-4);
            assertEquals(-20f, in1.getDynamics().inputs.getValue(), 1e-4);
            assertEquals(-20f, ret1.post.getValue(), 1e-4);
            assertEquals(-60f, ret2.post.getValue(), 1e-4);
            assertEquals(-40f, ret1.pre.getValue(), 1e-4);
            assertEquals(-60f, ret2.pre.getValue(), 1e-4);
            assertEquals(0f, ret1.aux.getValue(), 1e-4);
            assertEquals(-40f, ret1.extra.getValue(), 1e-4);
            assertEquals(-40f, ret1.getDynamics().inputs.getValue(), 1e-4);
            assertEquals(1, told[0]);
            assertEquals(0f, dca1.pre.getValue(), 1e-4);
            assertEquals(-60f, dca2.pre.getValue(), 1e-4);
            assertEquals(-20f, dca1.aux.getValue(), 1e-4);
            assertEquals(-100f, dca2.aux.getValue(), 1e-4);

            float[] curve = dmix.console.rta.values.getValue();
            int[] rta = new int[curve.length];
            rta[0] = 240;
            rta[rta.length - 1] = 120;
            ws.onText("42[\"message\",{\"cmd\":\"RTA\",\"data\":{\"rta\":" + bytes(rta) + "}}]");
            curve = dmix.console.rta.values.getValue();
            assertEquals(0f, curve[0], 1e-4);
            assertEquals(-80f, curve[1], 1e-4);
            assertEquals(-40f, curve[curve.length - 1], 1e-4);
        }
    }
}
