package blob.oscconsole;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.track.Track;
import java.util.IdentityHashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** An X32's strip addresses (OscPathProvider, the path provider mixerapp.BaseMixerApp gives its strips, connected offline): the OSC path per type (two-digit numbers, unpadded DCAs, stereo and mono main) and the solo switch in one flat range over inputs, aux ins, FX returns, buses, matrices, mains and DCAs. */
class OscPathProviderTest {

    @Test
    void stripsGetTheirPathAndFlatSoloIndex() throws Exception {
        try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
            Map<Model<?>, String> keys = new IdentityHashMap<>();
            x32.console.getController().getHandlers().forEach((path, model) -> keys.put(model, path));
            Track[] tracks = x32.console.channels;
            String[][] expected = {
                {"0", "/ch/01/mix/fader", "01"}, {"31", "/ch/32/mix/fader", "32"}, {"32", "/auxin/01/mix/fader", "33"},
                {"47", "/fxrtn/08/mix/fader", "48"}, {"48", "/bus/01/mix/fader", "49"}, {"64", "/mtx/01/mix/fader", "65"},
                {"69", "/mtx/06/mix/fader", "70"}, {"70", "/main/st/mix/fader", "71"}, {"71", "/main/m/mix/fader", "72"},
                {"72", "/dca/1/fader", "73"}, {"79", "/dca/8/fader", "80"}};
            for (String[] e : expected) {
                Track track = tracks[Integer.parseInt(e[0])];
                assertEquals(e[1] + " /-stat/solosw/" + e[2], keys.get(track.mainMix.fader) + " " + keys.get(track.active), e[0]);
            }
        }
    }
}
