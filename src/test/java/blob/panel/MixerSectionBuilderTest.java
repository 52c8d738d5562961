package blob.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.mixer13.DynamicsSettings;
import blob.mixer13.ParamKeys;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import org.junit.jupiter.api.Test;

/** A DL strip's compressor as its card (fxdynamics.DynamicsStrip) reads it. */
class MixerSectionBuilderTest {

    /** The attack, release and ratio knobs take their titles from param3.ControlSet's scales; the knee is the Soft Knee switch, and no mix is built. */
    @Test
    void theTimingKnobsAreTitledAndTheKneeIsTheSoftKneeSwitch() throws Exception {
        try (OfflineConsoles dl = OfflineConsoles.connect(9, "Dl32SE")) {
            DynamicsSettings comp = (DynamicsSettings) dl.console.channels[0].getDynamics();
            assertEquals("Attack", comp.getRelease().getInfo().getUnit());
            assertEquals("Release", comp.getRatio().getInfo().getUnit());
            assertEquals("Ratio", comp.getTone().getInfo().getUnit());
            Model<Boolean> softKnee = comp.getBinding(ParamKeys.DynamicsParams.softKnee);
            dl.onBus(() -> {
                softKnee.setValue(true, null);
                return null;
            });
            assertEquals(3f, comp.getAttack().getValue());
            assertNull(comp.getMix());
        }
    }
}
