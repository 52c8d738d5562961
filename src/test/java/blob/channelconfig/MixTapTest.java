package blob.channelconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.sends.SendSlot;
import blob.track.Track;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** An XR18 strip's sends (MixTapSection and MixTap, as strips2.ChannelMixer builds them): six bus sends then four FX sends under mix/01..10, a pan on the odd-numbered bus sends only, the Group tap offered to bus sends only, and a send on the Group tap is on only while its group switch is. */
class MixTapTest {

    @Test
    void sendsAreKeyedAndOnlyGroupTappedSendsFollowTheirSwitch() throws Exception {
        try (OfflineConsoles xr = OfflineConsoles.connect(OfflineConsoles.XAIR, "XR18")) {
            Map<Model<?>, String> keys = new IdentityHashMap<>();
            xr.console.getController().getHandlers().forEach((path, model) -> keys.put(model, path));
            Track ch2 = xr.console.channels[1];
            SendSlot[] sends = ch2.mainMix.sends;

            List<String> got = new ArrayList<>();
            for (SendSlot send : sends) {
                got.add(keys.get(send.level) + " " + keys.get(send.pan) + " " + send.tap.getInfo().getChoices().length + " "
                        + xr.console.model.channelAt(send.sendIndex).group);
            }
            assertEquals(List.of("/ch/02/mix/01/level /ch/02/mix/01/pan 6 4", "/ch/02/mix/02/level null 6 4",
                    "/ch/02/mix/03/level /ch/02/mix/03/pan 6 4", "/ch/02/mix/04/level null 6 4",
                    "/ch/02/mix/05/level /ch/02/mix/05/pan 6 4", "/ch/02/mix/06/level null 6 4", "/ch/02/mix/07/level null 5 2",
                    "/ch/02/mix/08/level null 5 2", "/ch/02/mix/09/level null 5 2", "/ch/02/mix/10/level null 5 2"), got);
            assertEquals("/ch/02/mix/fader", keys.get(ch2.mainMix.fader));

            SendSlot bus = sends[0];
            xr.onBus(() -> {
                bus.tap.setValue(5, null);
                bus.on.setValue(false, null);
                return null;
            });
            assertSame(bus.on, bus.getOn());
            assertFalse(bus.isOn());
            xr.onBus(() -> {
                bus.on.setValue(true, null);
                return null;
            });
            assertTrue(bus.isOn());
            xr.onBus(() -> {
                bus.on.setValue(false, null);
                bus.tap.setValue(4, null);
                return null;
            });
            assertNull(bus.getOn());
            assertTrue(bus.isOn());
        }
    }
}
