package blob.macro;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.devson.JsonObject;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import org.junit.jupiter.api.Test;

/** A macro's default trigger (Trigger.init, as the macro page adds one on an X32 connected offline): it follows the fixed channel's main mix level and turns the macro on when the level rises above 0 dB, off when it falls back. */
class TriggerTest {

    @Test
    void defaultTriggerFollowsTheFixedChannelsLevelAcrossZeroDb() throws Exception {
        try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
            Model<Float> fader = x32.console.channels[0].mainMix.fader;
            Macro macro = x32.service.notifier.createMacro();
            macro.addTrigger();
            x32.settle();
            moveFader(x32, fader, -20f);
            assertFalse(macro.active);
            moveFader(x32, fader, 3f);
            assertTrue(macro.active);
            moveFader(x32, fader, -30f);
            assertFalse(macro.active);
        }
    }

    @Test
    void importedDisabledMacroStaysOff() throws Exception {
        try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
            Macro macro = x32.service.notifier.createMacro();
            JsonObject saved = new JsonObject();
            saved.putBoolean("a", false);
            macro.fromJson(saved);
            macro.addTrigger();
            x32.settle();
            moveFader(x32, x32.console.channels[0].mainMix.fader, 3f);
            assertFalse(macro.active);
        }
    }

    private static void moveFader(OfflineConsoles console, Model<Float> fader, float db) throws Exception {
        console.onBus(() -> {
            fader.setValue(db, console);
            return null;
        });
        console.settle();
    }
}
