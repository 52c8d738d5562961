package blob.wingremote;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** A Wing's parameter paths (ChannelPaths, as its strips register them when connected offline): one-based "type.n" bases, sends to buses, mains and matrices, a send mode on input sends but a pre flag on bus/main sources and on sends to a main, the delay under the input settings only for channels and aux inputs. */
class ChannelPathsTest {

    @Test
    void stripsRegisterTheirParametersUnderWingPaths() throws Exception {
        try (OfflineConsoles wing = OfflineConsoles.connect(OfflineConsoles.WING, "Wing")) {
            Map<String, Model<?>> handlers = wing.console.getController().getHandlers();
            for (String path : new String[] {"ch.1.fdr", "ch.1.$solo", "ch.1.name", "ch.1.send.1.lvl", "ch.1.send.16.mode",
                    "ch.1.send.1.pan", "ch.1.main.1.pre", "ch.1.send.mx1.on", "ch.1.in.set.dly", "aux.1.in.set.dlyon",
                    "bus.2.send.1.pre", "bus.2.main.4.lvl", "bus.2.dly.dly", "main.1.dly.on", "main.1.send.mx1.pre",
                    "dca.1.fdr"}) {
                assertTrue(handlers.containsKey(path), path);
            }
            for (String path : new String[] {"ch.1.send.1.pre", "ch.1.main.1.mode", "bus.2.send.1.mode", "ch.1.dly.dly",
                    "bus.2.in.set.dly", "ch.0.fdr", ".1.fdr"}) {
                assertFalse(handlers.containsKey(path), path);
            }
        }
    }
}
