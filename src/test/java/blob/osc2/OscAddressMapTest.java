package blob.osc2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.sends.SendSlot;
import blob.track.Track;
import java.util.IdentityHashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** An SD console's OSC addresses (OscAddressMap, as mixaccess.MixAccessFactory hands it to the strips of tool.DocumentTool, connected offline): one-based block paths per strip type, names under the input or bus trim section, aux sends with level/on (and pan where the aux pans), group sends as a group flag. */
class OscAddressMapTest {

    private static final int SD = 21;

    private static String send(Map<Model<?>, String> keys, Track track, int slot) {
        SendSlot send = track.mainMix.sends[slot];
        return keys.get(send.level) + " " + keys.get(send.on) + " " + keys.get(send.pan);
    }

    @Test
    void stripsAndSendsAreAddressedUnderTheirBlock() throws Exception {
        try (OfflineConsoles sd = OfflineConsoles.connect(SD, "SD")) {
            Map<String, Model<?>> handlers = sd.console.getController().getHandlers();
            Map<Model<?>, String> keys = new IdentityHashMap<>();
            handlers.forEach((path, model) -> keys.put(model, path));
            Track[] tracks = sd.console.channels;
            String[][] strips = {
                {"0", "/Input_Channels/1/Channel_Input/name", "/Input_Channels/1"},
                {"95", "/Input_Channels/96/Channel_Input/name", "/Input_Channels/96"},
                {"96", "/Aux_Outputs/1/Buss_Trim/name", "/Aux_Outputs/1"},
                {"121", "/Group_Outputs/1/Buss_Trim/name", "/Group_Outputs/1"},
                {"196", "/Control_Groups/36/name", "/Control_Groups/36"}};
            for (String[] s : strips) {
                Track track = tracks[Integer.parseInt(s[0])];
                assertEquals(s[1] + " " + s[2] + "/fader", keys.get(track.getName().source) + " " + keys.get(track.mainMix.fader));
            }
            assertEquals("/Input_Channels/1/Panner/pan", keys.get(tracks[0].mainMix.pan));

            Track input = tracks[4];
            assertEquals("/Input_Channels/5/Aux_Send/1/send_level /Input_Channels/5/Aux_Send/1/send_on null", send(keys, input, 0));
            assertEquals("/Input_Channels/5/Aux_Send/13/send_level /Input_Channels/5/Aux_Send/13/send_on /Input_Channels/5/Aux_Send/13/send_pan",
                    send(keys, input, 12));
            assertEquals("null /Input_Channels/5/Group_Send/1/group null", send(keys, input, 25));
            assertEquals("null /Input_Channels/5/Group_Send/40/group null", send(keys, input, 64));
            assertEquals("/Group_Outputs/40/Aux_Send/2/send_level /Group_Outputs/40/Aux_Send/2/send_on null", send(keys, tracks[160], 1));
            assertTrue(handlers.containsKey("/Input_Channels/5/Channel_Input/analog_gain"));
        }
    }
}
