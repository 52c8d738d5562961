package blob.presets7;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import blob.scene2.BasicSlot;
import blob.scene2.SceneController;
import java.nio.ByteBuffer;
import org.junit.jupiter.api.Test;

/** The dLive's and Avantis' scenes (as each connects offline): a nameless slot's caption is its number alone, a named one's its number and name. */
class RackSceneTest {

    @Test
    void captionsShowNoNullName() throws Exception {
        String[][] consoles = {{"11", "dLive"}, {"10", "Avantis"}};
        for (String[] console : consoles) {
            try (OfflineConsoles mixer = OfflineConsoles.connect(Integer.parseInt(console[0]), console[1])) {
                SceneController scenes = (SceneController) mixer.console.channelDsp;
                assertEquals("1", scenes.getSlot(0).getDescription(), console[1]);
                ((BasicSlot) scenes.getSlot(2)).nameProperty.setValue("Intro", null);
                assertEquals("3 Intro", scenes.getSlot(2).getDescription(), console[1]);
            }
        }
    }

    /** A cue index past the last slot (0 to 499) recalls nothing; the last slot is recalled. */
    @Test
    void cueIndexPastTheLastSlotRecallsNothing() throws Exception {
        try (OfflineConsoles mixer = OfflineConsoles.connect(OfflineConsoles.DLIVE, "dLive")) {
            RackScene scenes = (RackScene) mixer.console.channelDsp;
            mixer.onBus(() -> { scenes.cueIndex.setValue(499, null); return null; });
            assertEquals(499, ByteBuffer.wrap(scenes.sceneStore.getValue()).getShort());
            mixer.onBus(() -> { scenes.cueIndex.setValue(500, null); return null; });
            assertEquals(499, ByteBuffer.wrap(scenes.sceneStore.getValue()).getShort());
        }
    }
}
