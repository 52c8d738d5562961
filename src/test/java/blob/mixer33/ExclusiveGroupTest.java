package blob.mixer33;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** Exclusive PAFL on a TF5 (the console's overview, connected offline, switched as monitor.GeneralSettings switches it): a solo turned on turns the other solos off, the additive lock and switching it off leave them on, deselectAll clears every solo. */
class ExclusiveGroupTest {

    private static final int TF = 15;

    private static void solo(OfflineConsoles tf, Track track, boolean on) throws Exception {
        tf.onBus(() -> {
            track.active.setValue(on, tf);
            return null;
        });
    }

    @Test
    void aSoloTurnedOnTurnsTheOthersOffWhileExclusive() throws Exception {
        try (OfflineConsoles tf = OfflineConsoles.connect(TF, "TF5")) {
            ExclusiveGroup group = tf.console.overview;
            Track[] ch = tf.console.channels;
            assertEquals(ExclusiveGroup.class, group.getClass());

            solo(tf, ch[0], true);
            solo(tf, ch[1], true);
            assertTrue(ch[0].active.getValue());

            group.setListening(true, true);
            group.setListening(true, true);
            solo(tf, ch[2], true);
            assertFalse(ch[0].active.getValue());
            assertFalse(ch[1].active.getValue());
            assertTrue(ch[2].active.getValue());
            solo(tf, ch[2], false);
            solo(tf, ch[3], true);
            assertTrue(ch[3].active.getValue());

            group.locked = true;
            solo(tf, ch[4], true);
            assertTrue(ch[3].active.getValue());
            group.locked = false;
            assertTrue(group.isAnySelected());

            group.setListening(false, true);
            solo(tf, ch[5], true);
            assertTrue(ch[3].active.getValue());
            assertTrue(ch[4].active.getValue());

            tf.onBus(() -> {
                group.deselectAll();
                return null;
            });
            for (Track track : ch) {
                if (track.active != null) assertFalse(track.active.getValue(), track.route.label);
            }
            assertFalse(group.isAnySelected());
        }
    }
}
