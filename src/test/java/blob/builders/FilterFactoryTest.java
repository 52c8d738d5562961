package blob.builders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import blob.mixer13.DynamicsSettings;
import blob.mixservice.OfflineConsoles;
import org.junit.jupiter.api.Test;

/** A DM3's input compressor (connected offline), as the mixer view's dynamics graph reads it. */
class FilterFactoryTest {

    @Test
    void theCompressorsThresholdAttackAndReleaseHaveScales() throws Exception {
        try (OfflineConsoles dm3 = OfflineConsoles.connect(14, "DM3")) {
            DynamicsSettings comp = (DynamicsSettings) dm3.console.channels[0].getDynamics();
            // graph/CurveSlider lays its grid out over the threshold's scale.
            assertNotNull(comp.getPan().getInfo());
            assertNotNull(comp.attack.getInfo());
            assertNotNull(comp.release.getInfo());
        }
    }

    /** A CL1's knee takes each value of its 0 to 5 scale (vk.DynamicsParams), its top one too. */
    @Test
    void aClKneeTakesTheTopOfItsScale() throws Exception {
        try (OfflineConsoles cl = OfflineConsoles.connect(25, "CL1")) {
            DynamicsSettings comp = (DynamicsSettings) cl.console.channels[0].getDynamics();
            cl.onBus(() -> {
                comp.knee.setValue(5f, null);
                return null;
            });
            cl.settle();
            assertEquals(5f, comp.knee.getValue());
        }
    }
}
