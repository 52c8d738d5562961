package blob.buseditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.channel14.ChannelRegistry;
import blob.devson.JsonObject;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.sends.SendSlot;
import blob.track.Track;
import java.util.ArrayList;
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

    /** An input's FX sends reach the FX send buses (-1, -2, ...), each named by its block's label and number, as the sends panel shows them. */
    @Test
    void fxSendsReachTheNamedVoices() throws Exception {
        try (OfflineConsoles tm = OfflineConsoles.connect(19, "TouchMix 16")) {
            List<Track> voices = tm.console.channelsInBlock(tm.console.model.fxSendType);
            List<Track> targets = new ArrayList<>();
            for (SendSlot send : tm.console.channels[0].mainMix.sends) {
                if (send.sendIndex < 0) targets.add(tm.console.getChannel(send));
            }
            assertEquals(voices, targets);
            assertEquals("FxSnd 2", voices.get(1).getName().getValue());
        }
    }

    /** A TouchMix strip keeps a colour of the program's own (the console has none), which the layers save on disconnect. */
    @Test
    void stripsHaveAColour() throws Exception {
        try (OfflineConsoles tm = OfflineConsoles.connect(19, "TouchMix 8")) {
            assertEquals(7, tm.console.channels[0].config.color.getValue().intValue());
        }
    }

    @SuppressWarnings("unchecked")
    private static Model<Boolean> param(Track track, String path) {
        List<blob.mixer34.Node2> nodes = track.host.getChildrenByPath(path);
        return (Model<Boolean>) (Model<?>) nodes.get(nodes.size() - 1).getDefaultBinding();
    }

    /** A TouchMix input's channel preset holds its gate, compressor and EQ, and a recall on another input moves them. */
    @Test
    void aChannelPresetCarriesGateCompressorAndEq() throws Exception {
        try (OfflineConsoles tm = OfflineConsoles.connect(19, "TouchMix 16")) {
            Track ch1 = tm.console.channels[0], ch2 = tm.console.channels[1];
            String[] paths = {"gate.on", "dyn.on", "peq.on"};
            boolean[] values = {true, true, false};
            tm.onBus(() -> {
                for (int i = 0; i < paths.length; i++) param(ch1, paths[i]).setValue(values[i], null);
                return null;
            });
            tm.settle();
            ChannelRegistry saving = new ChannelRegistry(tm.console);
            tm.onBus(() -> {
                saving.saveScope(ch1, -1);
                return null;
            });
            JsonObject preset = saving.getSettings();

            ChannelRegistry recalling = new ChannelRegistry(tm.console);
            recalling.setSettings(preset);
            recalling.restoreScope(ch2, 1 << 2 | 1 << 3 | 1 << 4);
            tm.settle();

            for (int i = 0; i < paths.length; i++) {
                assertEquals(values[i], param(ch2, paths[i]).getValue(), paths[i]);
            }
        }
    }

    /** A TouchMix input's pan is its "Pan" parameter (an FX return's its "Width"), published as the main mix's pan. */
    @Test
    void anInputsPanIsItsPanParameter() throws Exception {
        try (OfflineConsoles tm = OfflineConsoles.connect(19, "TouchMix 8")) {
            assertEquals("In 1.Control.0.Pan", tm.console.document.findChild("ch.0.mix.pan").getDefaultBinding().getLabel());
            assertEquals("FX 1.Control.0.Width", tm.console.channelsInBlock(tm.console.model.fxReturnType).get(0).mainMix.pan.getLabel());
        }
    }

    /** A TouchMix input's source (its Input Routing row: Analog 0 or Track 1) is its "Source" parameter. */
    @Test
    void anInputsSourceIsItsSourceParameter() throws Exception {
        try (OfflineConsoles tm = OfflineConsoles.connect(19, "TouchMix 8")) {
            Model<Integer> source = tm.console.channels[1].config.sources[0].getFirstGroup().getPrimaryIndex();
            assertEquals("In 2.Control.0.Source", source.getLabel());
        }
    }
}
