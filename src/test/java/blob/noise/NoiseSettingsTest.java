package blob.noise;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.choice.Holder;
import blob.mixer33.ChannelSettings;
import blob.mixservice.OfflineConsoles;
import org.junit.jupiter.api.Test;

/** A Qu-16's signal generator (NoiseSettings, connected offline): one destination switch per destination name, the mixes and the main first. */
class NoiseSettingsTest {

    @Test
    void destinationNamesPairWithTheirSwitches() throws Exception {
        try (OfflineConsoles qu = OfflineConsoles.connect(OfflineConsoles.QU, "Qu-16")) {
            ChannelSettings sigGen = qu.console.getExtensions()[0];
            Holder<String>[] names = sigGen.getNames(qu.console);
            assertEquals(sigGen.getBoolSettings().length, names.length);
            assertEquals(qu.console.channels[qu.console.model.mixType.start].toString(), names[0].get());
        }
    }
}
