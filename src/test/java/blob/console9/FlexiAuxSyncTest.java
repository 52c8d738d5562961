package blob.console9;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import blob.midas.MidasDevice;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.sends.SendSlot;
import blob.subscription.BindingAccessor;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** An HD96-24's mix buses (FlexiAuxSync, connected offline): each carries busCfg.flexiAux, and while none is a flexi aux a mix's sends are flagged exactly when they feed a mix bus; a channel's PEQ band gain (StripFactory) is on the EQ gain scale and takes a cut. */
class FlexiAuxSyncTest {

    @Test
    void mixSendsAreFlaggedByTheirBus() throws Exception {
        try (OfflineConsoles hd = OfflineConsoles.connect(13, "HD96-24")) {
            MidasDevice model = (MidasDevice) hd.console.model;
            Track mix = hd.console.channels[model.mixType.start];
            assertNotNull(mix.host.findChild("busCfg.flexiAux"));
            assertEquals(false, mix.host.findChild("busCfg.flexiAux").getDefaultBinding().getValue());
            int flagged = 0;
            for (SendSlot send : mix.mainMix.sends) {
                assertEquals(model.mixType.containsIndex(send.sendIndex), ((TapParam) send).flexi);
                if (((TapParam) send).flexi) flagged++;
            }
            assertEquals(96, flagged);
        }
    }

    @Test
    void peqBandGainTakesACut() throws Exception {
        try (OfflineConsoles hd = OfflineConsoles.connect(13, "HD96-24")) {
            BindingAccessor values = new BindingAccessor();
            Model<?> gain = hd.console.document.findChild("ch.0.peq.bands.1.gain").getDefaultBinding();
            assertEquals(-6f, (Float) hd.onBus(() -> values.write(gain, "val", -6f)), 0.01f);
        }
    }
}
