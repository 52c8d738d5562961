package blob.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.sends.SendPoint;
import blob.sends.SendSlot;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** A Dl32SE's mix bus type (StereoSettingsBuilder, connected offline) is its sends' tap point on the "bt" taps: input, pre and post fader. */
class StereoSettingsBuilderTest {

    @Test
    void mixBusTypeIsTheTapOfTheSendsToIt() throws Exception {
        try (OfflineConsoles dl = OfflineConsoles.connect(9, "Dl32SE")) {
            Track mix = dl.console.channels[dl.console.model.mixType.start];
            Model<Integer> busType = ((DataModelNode) mix.host.getChild("busCfg")).getBinding(ParamKeys.RoutingParams.busType);
            SendPoint[] taps = (SendPoint[]) busType.getInfo().getChoices();
            assertEquals(3, taps.length);
            assertEquals("IN", taps[0].getLabel());
            assertEquals("Pre Fader", taps[1].getLabel());
            assertEquals("Post Fader", taps[2].getLabel());
            SendSlot send = null;
            for (SendSlot s : dl.console.channels[0].mainMix.sends) {
                if (s.sendIndex == dl.console.model.mixType.start) send = s;
            }
            assertNotNull(send);
            assertSame(busType, send.tap);
        }
    }
}
