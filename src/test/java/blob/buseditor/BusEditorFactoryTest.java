package blob.buseditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.mixservice.OfflineConsoles;
import blob.sends.SendSlot;
import blob.track.Track;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A TouchMix's voice tracks (its FX send buses) are routed in the FX send block at -1, -2, ..., the indexes of the strips' FX sends, so a send finds its bus's track by route. */
class BusEditorFactoryTest {

    @Test
    void voicesAreRoutedAtTheirSendIndexes() throws Exception {
        try (OfflineConsoles tm = OfflineConsoles.connect(19, "TouchMix 16")) {
            List<Track> voices = tm.console.channelsInBlock(tm.console.model.fxSendType);
            assertEquals(tm.console.model.fxSendType.length, voices.size());
            for (int i = 0; i < voices.size(); i++) {
                assertEquals(-1 - i, voices.get(i).route.index);
                assertSame(tm.console.model.fxSendType, voices.get(i).route.owner);
            }
            for (SendSlot send : tm.console.channels[0].mainMix.sends) {
                assertEquals(send.sendIndex, tm.console.getChannel(send).route.index);
            }
        }
    }

    /** A TouchMix strip keeps a colour of the program's own (the console has none), which the layers save on disconnect. */
    @Test
    void stripsHaveAColour() throws Exception {
        try (OfflineConsoles tm = OfflineConsoles.connect(19, "TouchMix 8")) {
            assertEquals(7, tm.console.channels[0].config.color.getValue().intValue());
        }
    }
}
