package blob.players;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import blob.player2.DisplayText;
import blob.player2.TransportState;
import blob.tree2.TaggedValue;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A Ui24's multitrack player (BaseProcessor's third player, connected offline): the session list and the playing session as an index, recording lighting the record button over any play state, the recording time as elapsed with nothing remaining, play times from length and position. */
class MultitrackPlayerTest {

    private static final int UI = 12;

    /** Hands a value to the console's router as tt.DeviceSession does for a received line (SETS as text, SETD as a float). */
    private static void receive(OfflineConsoles ui, String name, Object value) throws Exception {
        ui.onBus(() -> {
            TaggedValue message = new TaggedValue(name);
            message.value = value;
            return ui.console.getController().applyValue(message);
        });
    }

    private static String lit(TransportState state) {
        return state.highlighted ? state.label : "-";
    }

    @Test
    void mirrorsSessionsAndLetsRecordingOverrideThePlayState() throws Exception {
        try (OfflineConsoles ui = OfflineConsoles.connect(UI, "Ui24")) {
            MultitrackPlayer player = (MultitrackPlayer) ui.console.plugins[2];

            receive(ui, "MTK_GET_SESSIONS", "Soundcheck^Show^Encore");
            List<String> names = new ArrayList<>();
            for (DisplayText entry : player.getLabelSource()) names.add(entry.getText());
            assertEquals(List.of("Soundcheck", "Show", "Encore"), names);
            receive(ui, "var.mtk.playsession", "Encore");
            assertEquals(2, player.getPlaybackState().getValue());

            receive(ui, "var.mtk.currentState", 2f);
            assertEquals("Playing", lit(player.getPlayState().getValue()));
            receive(ui, "var.mtk.currentLength", 200f);
            receive(ui, "var.mtk.currentTrackPos", 0.25f);
            assertEquals(50_000, player.getElapsedTime().getValue());
            assertEquals(150_000, player.getTotalTime().getValue());
            receive(ui, "var.mtk.rec.currentState", 1f);
            assertEquals("Recording", lit(player.getRecordState().getValue()));
            assertEquals("-", lit(player.getPlayState().getValue()));
            receive(ui, "var.mtk.currentState", 1f);
            assertEquals("Recording", lit(player.getRecordState().getValue()));
            receive(ui, "var.mtk.rec.time", 75f);
            assertEquals(75_000, player.getElapsedTime().getValue());
            assertEquals(0, player.getTotalTime().getValue());

            receive(ui, "var.mtk.rec.currentState", 0f);
            assertEquals("-", lit(player.getRecordState().getValue()));
            assertEquals("Paused", lit(player.getPlayState().getValue()));
            receive(ui, "var.mtk.currentTrackPos", 0.5f);
            assertEquals(100_000, player.getElapsedTime().getValue());
            assertEquals(100_000, player.getTotalTime().getValue());
            receive(ui, "var.mtk.currentLength", 300f);
            assertEquals(150_000, player.getElapsedTime().getValue());
            assertEquals(150_000, player.getTotalTime().getValue());
        }
    }
}
