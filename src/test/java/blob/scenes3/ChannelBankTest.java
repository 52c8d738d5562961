package blob.scenes3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.mixservice.OfflineConsoles;
import blob.scene2.SceneController;
import blob.scene2.Slot;
import org.junit.jupiter.api.Test;

/** The CL's and DM3's scenes (as each connects offline): a slot without a name is empty (it offers New), a named one is stored; a mute group without a name still reads as "", text its name editor takes. */
class ChannelBankTest {

    @Test
    void namelessSceneIsEmpty() throws Exception {
        String[][] consoles = {{"25", "CL1"}, {"14", "DM3"}};
        for (String[] console : consoles) {
            try (OfflineConsoles mixer = OfflineConsoles.connect(Integer.parseInt(console[0]), console[1])) {
                SceneController scenes = (SceneController) mixer.console.channelDsp;
                Slot slot = scenes.getSlot(3);
                assertNull(slot.getName(), console[1]);
                assertFalse(slot.isEnabled(), console[1]);
                scenes.renameSlot(slot, "Opener");
                assertTrue(slot.isEnabled(), console[1]);
                assertEquals("", mixer.console.muteGroups[0].labelSource.getValue(), console[1]);
            }
        }
    }
}
