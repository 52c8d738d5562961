package blob.siview;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.sends.SendGroup;
import blob.track.Track;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** An Si console's parameter addresses (SiMessageFormatter, as its strips register them when connected offline): name, fader, on and first-send addresses of input, stereo input, mix, matrix, LR and Mono follow the model's channel blocks; each DCA has its own name address. */
class SiMessageFormatterTest {

    private static String key(Map<Model<?>, String> keys, Model<?> model) {
        return keys.get(model);
    }

    private static Map<Model<?>, String> keysOf(OfflineConsoles si) {
        Map<Model<?>, String> keys = new IdentityHashMap<>();
        si.console.getController().getHandlers().forEach((path, model) -> keys.put(model, path));
        return keys;
    }

    private static String describe(Map<Model<?>, String> keys, Track track) {
        SendGroup mix = track.mainMix;
        String send = mix.sends.length == 0 ? "-" : key(keys, mix.sends[0].level) + "," + key(keys, mix.sends[0].on);
        return track.getName().getValueOrDefault() + " " + key(keys, track.getName().source) + " " + key(keys, mix.fader) + " "
                + key(keys, mix.on) + " " + send;
    }

    @Test
    void addressesFollowTheChannelBlocks() throws Exception {
        try (OfflineConsoles si = OfflineConsoles.connect(OfflineConsoles.SI, "Si Expression")) {
            Map<Model<?>, String> keys = keysOf(si);
            Track[] tracks = si.console.channels;
            assertEquals(80, tracks.length);
            List<String> got = new ArrayList<>();
            for (int i : new int[] {0, 1, 54, 60, 73, 74, 78, 79}) {
                got.add(describe(keys, tracks[i]));
            }
            assertEquals(List.of("CH 01 62/1 21/61 21/1 3/61,3/1", "CH 02 62/2 21/62 21/2 3/62,3/2",
                    "ST 01 62/55 21/115 21/55 3/115,3/55", "Mix 01 63/1 1/19 1/1 17/18,17/1",
                    "Mix 14 63/14 1/32 1/14 17/31,17/14", "Mtx 01 63/15 1/33 1/15 -", "LR 63/19 2/3 2/1 17/32,17/15",
                    "Mono 63/21 2/4 2/2 17/34,17/17"), got);
        }
        try (OfflineConsoles si = OfflineConsoles.connect(OfflineConsoles.SI, "Si Performer")) {
            Map<Model<?>, String> keys = keysOf(si);
            List<String> got = new ArrayList<>();
            for (Track track : si.console.channels) {
                if (track instanceof Track.Auxiliary) {
                    got.add(track.getName().getValueOrDefault() + " " + key(keys, track.getName().source));
                }
            }
            assertEquals(List.of("DCA 01 68/1", "DCA 02 68/2", "DCA 03 68/3", "DCA 04 68/4", "DCA 05 68/5", "DCA 06 68/6",
                    "DCA 07 68/7", "DCA 08 68/8"), got);
        }
    }
}
