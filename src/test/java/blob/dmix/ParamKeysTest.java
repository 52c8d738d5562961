package blob.dmix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.sends.SendSlot;
import blob.subscription.BindingAccessor;
import blob.track.Track;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** A dMix's parameter keys (ParamKeys, as each chain5.ChainProcessor registers its strip's models): a type prefix with the zero-based strip number (i, r, a, s, f, x, v; the main bare "m"), sends keyed by the bus type and its number within the type (aux, fx, mtx) with .value and .post, EQ bands numbered from 1; the compressor's gain (chain5.DynamicsBuilder, "i.0.comp.gain") is on the make-up gain scale, up to 24 dB. */
class ParamKeysTest {

    private static final int DMIX = 22;

    @Test
    void stripsAndSendsAreKeyedByTypeAndNumber() throws Exception {
        try (OfflineConsoles dmix = OfflineConsoles.connect(DMIX, "dmix 128")) {
            Map<Model<?>, String> keys = new IdentityHashMap<>();
            Map<String, Model<?>> handlers = dmix.console.getController().getHandlers();
            handlers.forEach((path, model) -> keys.put(model, path));
            Track[] channels = dmix.console.channels;

            List<String> got = new ArrayList<>();
            for (int i : new int[] {0, 127, 128, 139, 140, 163, 164, 176, 195, 196, 197, 212}) {
                Track track = channels[i];
                String line = keys.get(track.getName().source) + " " + keys.get(track.mainMix.fader);
                if (track.mainMix.sends.length > 0) {
                    SendSlot send = track.mainMix.sends[track.mainMix.sends.length - 1];
                    line += " " + keys.get(send.level) + (keys.containsKey(send.tap) ? " " + keys.get(send.tap) : "");
                }
                got.add(line);
            }
            assertEquals(List.of("i.0.name i.0.mix i.0.fx.11.value i.0.fx.11.post", "i.127.name i.127.mix i.127.fx.11.value i.127.fx.11.post",
                    "r.0.name r.0.mix r.0.aux.23.value r.0.aux.23.post", "r.11.name r.11.mix r.11.aux.23.value r.11.aux.23.post",
                    "a.0.name a.0.mix a.0.mtx.7.value", "a.23.name a.23.mix a.23.mtx.7.value",
                    "s.0.name s.0.mix s.0.mtx.7.value", "f.0.name f.0.mix", "x.7.name x.7.mix", "m.name m.mix m.mtx.7.value",
                    "v.0.name v.0.mix", "v.15.name v.15.mix"), got);
            assertEquals("i.0.aux.0.value", keys.get(channels[0].mainMix.sends[0].level));
            assertEquals("s.0.fx.0.value", keys.get(channels[164].mainMix.sends[0].level));

            assertTrue(handlers.containsKey("i.0.eq.b1.freq"));
            assertTrue(handlers.containsKey("i.0.eq.b4.gain"));
            assertFalse(handlers.containsKey("i.0.eq.b0.freq"));
        }
    }

    @Test
    void compressorGainIsTheMakeUpGain() throws Exception {
        try (OfflineConsoles dmix = OfflineConsoles.connect(DMIX, "dmix 128")) {
            BindingAccessor values = new BindingAccessor();
            Model<?> gain = dmix.console.getController().getHandlers().get("i.0.comp.gain");
            assertEquals(24f, (Float) dmix.onBus(() -> values.write(gain, "val", 30f)), 0.01f);
        }
    }
}
