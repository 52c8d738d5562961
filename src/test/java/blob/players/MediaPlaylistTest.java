package blob.players;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import blob.paths.EventRouter;
import blob.player2.DisplayText;
import blob.player2.TransportState;
import blob.tree2.TaggedValue;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A Ui24's media player (the first of BaseProcessor's players, connected offline) mirrors the device: its playlists, the current playlist's tracks only, the playing track as a list index, position and remaining time from the length and the position fraction, and the play/pause/stop indicator. */
class MediaPlaylistTest {

    private static final int UI = 12;

    /** Hands a value to the console's router as tt.DeviceSession does for a received line (SETS as text, SETD as a float). */
    private static void receive(OfflineConsoles ui, String name, Object value) throws Exception {
        ui.onBus(() -> {
            TaggedValue message = new TaggedValue(name);
            message.value = value;
            EventRouter router = ui.console.getController();
            return router.applyValue(message);
        });
    }

    private static List<String> texts(List<? extends DisplayText> entries) {
        List<String> out = new ArrayList<>();
        for (DisplayText entry : entries) out.add(entry.getText());
        return out;
    }

    private static String lit(TransportState state) {
        return state.highlighted ? state.label : "-";
    }

    @Test
    void mirrorsPlaylistsTracksSelectionTimesAndTransport() throws Exception {
        try (OfflineConsoles ui = OfflineConsoles.connect(UI, "Ui24")) {
            MediaPlaylist player = (MediaPlaylist) ui.console.plugins[0];

            receive(ui, "PLISTS", "Rock^Jazz^Live");
            assertEquals(List.of("Rock", "Jazz", "Live"), player.getDeviceLabel());

            receive(ui, "var.currentPlaylist", "Rock");
            assertEquals("Rock", player.getSubtitle().getValue());
            receive(ui, "PLIST_TRACKS", "Jazz^Take Five^So What");
            assertEquals(List.of(), texts(player.getLabelSource()));
            receive(ui, "PLIST_TRACKS", "Rock^Intro^Anthem^Outro");
            assertEquals(List.of("Intro", "Anthem", "Outro"), texts(player.getLabelSource()));

            receive(ui, "var.currentTrack", "Anthem");
            assertEquals(1, player.getPlaybackState().getValue());
            receive(ui, "var.currentTrack", "Unknown");
            assertEquals(-1, player.getPlaybackState().getValue());
            receive(ui, "PLIST_TRACKS", "Rock^Anthem^Unknown");
            assertEquals(1, player.getPlaybackState().getValue());
            receive(ui, "PLIST_TRACKS", "");
            assertEquals(List.of(), texts(player.getLabelSource()));

            receive(ui, "var.currentLength", 180f);
            assertEquals(180_000, player.getTrackNumber().getValue());
            receive(ui, "var.currentTrackPos", 0.25f);
            assertEquals(45_000, player.getElapsedTime().getValue());
            assertEquals(135_000, player.getTotalTime().getValue());
            receive(ui, "var.currentLength", 200f);
            assertEquals(50_000, player.getElapsedTime().getValue());
            assertEquals(150_000, player.getTotalTime().getValue());

            assertEquals("Stopped", lit(player.getStopState().getValue()));
            receive(ui, "var.currentState", 2f);
            assertEquals("Playing", lit(player.getPlayState().getValue()));
            assertEquals("-", lit(player.getStopState().getValue()));
            receive(ui, "var.currentState", 1f);
            assertEquals("Paused", lit(player.getPlayState().getValue()));
            receive(ui, "var.currentState", 0f);
            assertEquals("-", lit(player.getPlayState().getValue()));
            assertEquals("Stopped", lit(player.getStopState().getValue()));
        }
    }
}
