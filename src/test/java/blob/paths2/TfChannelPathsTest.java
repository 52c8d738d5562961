package blob.paths2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.base2.DelegatingBinding;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.sends.SendSlot;
import blob.track.Track;
import java.util.IdentityHashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** A TF's strip addresses (TfChannelPaths, as mixchannel.MixChannelFactory hands it to every strip of a TF1 session limited to chosen mixes, the text link's): "MIXER:Current/type/param number sub" commands with stereo mixes numbered after the mono mixes two apart, as strips and as send targets. */
class TfChannelPathsTest {

    private static final int TF = 15;

    private static String send(Map<Model<?>, String> keys, Track track, int slot) {
        SendSlot send = track.mainMix.sends[slot];
        return keys.get(source(send.level)) + " | " + keys.get(source(send.on)) + " | " + keys.get(source(send.tap));
    }

    /** The model under a session's wrapping (a session limited to chosen mixes wraps its sends). */
    private static Model<?> source(Model<?> model) {
        return model instanceof DelegatingBinding ? ((DelegatingBinding<?>) model).getWrapped() : model;
    }

    @Test
    void stripsAndSendsAreAddressedByTypeAndNumber() throws Exception {
        try (OfflineConsoles tf = OfflineConsoles.connect(TF, "TF1", null, 0)) {
            Map<String, Model<?>> handlers = tf.console.getController().getHandlers();
            Map<Model<?>, String> keys = new IdentityHashMap<>();
            handlers.forEach((path, model) -> keys.put(model, path));
            Track[] ch = tf.console.channels;
            String[][] strips = {
                {"0", "InCh", "0"}, {"31", "InCh", "31"}, {"33", "StInCh", "1"}, {"39", "FxRtnCh", "3"}, {"40", "Mix", "0"},
                {"47", "Mix", "7"}, {"48", "Mix", "8"}, {"49", "Mix", "10"}, {"53", "Mix", "18"}, {"54", "St", "0"},
                {"56", "Mono", "0"}, {"60", "Mtrx", "3"}, {"68", "DCA", "7"}};
            for (String[] s : strips) {
                Track track = ch[Integer.parseInt(s[0])];
                String at = " " + s[2] + " 0";
                assertEquals("MIXER:Current/" + s[1] + "/Label/Name" + at, keys.get(track.getName().source), s[0]);
                assertTrue(handlers.containsKey("MIXER:Current/" + s[1] + "/Fader/Level" + at), s[0]);
                assertTrue(handlers.containsKey("MIXER:Current/" + s[1] + "/Fader/On" + at), s[0]);
            }

            assertEquals("MIXER:Current/InCh/ToMix/Level 2 7 | MIXER:Current/InCh/ToMix/On 2 7 | MIXER:Current/InCh/ToMix/PrePost 2 7",
                    send(keys, ch[2], 7));
            assertEquals("MIXER:Current/InCh/ToMix/Level 2 8 | MIXER:Current/InCh/ToMix/On 2 8 | MIXER:Current/InCh/ToMix/PrePost 2 8",
                    send(keys, ch[2], 8));
            assertEquals("MIXER:Current/InCh/ToMix/Level 2 12 | MIXER:Current/InCh/ToMix/On 2 12 | MIXER:Current/InCh/ToMix/PrePost 2 12",
                    send(keys, ch[2], 10));
            assertEquals("MIXER:Current/StInCh/ToFx/Level 1 1 | MIXER:Current/StInCh/ToFx/On 1 1 | MIXER:Current/StInCh/ToFx/PrePost 1 1",
                    send(keys, ch[33], 15));
            assertEquals("MIXER:Current/Mix/ToMtrx/Level 5 2 | MIXER:Current/Mix/ToMtrx/On 5 2 | null", send(keys, ch[45], 2));
            assertEquals("MIXER:Current/Mono/ToMtrx/Level 0 3 | MIXER:Current/Mono/ToMtrx/On 0 3 | null", send(keys, ch[56], 3));
            assertTrue(handlers.containsKey("MIXER:Current/Mix/ToMtrx/Level 8 0"));
        }
    }
}
