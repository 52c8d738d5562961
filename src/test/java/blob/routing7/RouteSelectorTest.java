package blob.routing7;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.inputs.ItemSource;
import blob.mixer37.MicInput;
import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import blob.tree2.TaggedValue;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A Wing channel's preamp as the gain tools take it (console.createSource, a listener attached as autogain.Gain does): the routed source group and port pick the local, AES A-C or stage port's gain and phantom, other groups and ports out of range give the default, the alt source follows altsrc in slot mode 0 only. */
class RouteSelectorTest {

    private static void receive(OfflineConsoles wing, String name, Object value) throws Exception {
        wing.onBus(() -> {
            TaggedValue message = new TaggedValue(name);
            message.value = value;
            return wing.console.getController().applyValue(message);
        });
    }

    private static String port(MicInput input) {
        return input == MicInput.DEFAULT ? "default" : input.gain.getLabel() + " " + input.phantom.getLabel();
    }

    @Test
    void routedPortGivesThePreamp() throws Exception {
        try (OfflineConsoles wing = OfflineConsoles.connect(OfflineConsoles.WING, "Wing")) {
            Track channel = wing.console.channels[0];
            ItemSource source = wing.onBus(() -> wing.console.createSource(channel, 0));
            List<String> seen = new ArrayList<>();
            wing.onBus(() -> {
                source.addListener((value, origin) -> seen.add(port((MicInput) value)));
                return null;
            });
            assertEquals("io.in.A.1.g io.in.A.1.vph", port(source.getCurrent()));

            receive(wing, "ch.1.in.conn.grp", "LCL");
            receive(wing, "ch.1.in.conn.in", 3);
            assertEquals("io.in.LCL.3.g io.in.LCL.3.vph", port(source.getCurrent()));
            assertEquals(List.of("io.in.LCL.1.g io.in.LCL.1.vph", "io.in.LCL.3.g io.in.LCL.3.vph"), seen);

            receive(wing, "ch.1.in.conn.in", 9);
            assertSame(MicInput.DEFAULT, source.getCurrent());
            receive(wing, "ch.1.in.conn.in", 0);
            assertSame(MicInput.DEFAULT, source.getCurrent());
            receive(wing, "ch.1.in.conn.in", 2);
            receive(wing, "ch.1.in.conn.grp", "USB");
            assertSame(MicInput.DEFAULT, source.getCurrent());
            for (String[] bank : new String[][] {{"B", "B"}, {"C", "C"}, {"SC", "SC"}}) {
                receive(wing, "ch.1.in.conn.grp", bank[0]);
                assertEquals("io.in." + bank[1] + ".2.g io.in." + bank[1] + ".2.vph", port(source.getCurrent()));
            }

            receive(wing, "ch.1.in.conn.altgrp", "LCL");
            receive(wing, "ch.1.in.conn.altin", 5);
            receive(wing, "ch.1.in.set.altsrc", true);
            assertEquals("io.in.LCL.5.g io.in.LCL.5.vph", port(source.getCurrent()));
            ItemSource mainSlot = wing.onBus(() -> wing.console.createSource(channel, 1));
            assertEquals("io.in.SC.2.g io.in.SC.2.vph", port(mainSlot.getCurrent()));
            ItemSource altSlot = wing.onBus(() -> wing.console.createSource(channel, 2));
            receive(wing, "ch.1.in.set.altsrc", false);
            assertEquals("io.in.LCL.5.g io.in.LCL.5.vph", port(altSlot.getCurrent()));
            assertEquals("io.in.SC.2.g io.in.SC.2.vph", port(source.getCurrent()));
        }
    }
}
