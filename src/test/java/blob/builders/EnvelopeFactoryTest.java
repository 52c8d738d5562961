package blob.builders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.choice.TextChoice;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** A DM3's input strips (device6.DeviceHandler, connected offline): the gate and the compressor sit on the strip under "gate" and "dyn", the gate type choice beside them under "rawGate". */
class EnvelopeFactoryTest {

    @Test
    void gateAndCompressorSitOnTheStripBesideTheGateTypeChoice() throws Exception {
        try (OfflineConsoles dm3 = OfflineConsoles.connect(14, "DM3")) {
            Track strip = dm3.console.channels[0];
            assertSame(strip.getGate(), strip.host.getChild("gate"));
            assertSame(strip.getDynamics(), strip.host.getChild("dyn"));
            assertSame(strip.getRawGate(), strip.host.getChild("rawGate"));
            assertNotNull(strip.getRawGate().getIntSource());
            assertSame(strip.host, strip.getGate().getParent());
        }
    }

    /** The mixer view picks the gate's widget through the type choice's scale (processors/ProcessorSlot): the DM3's table names it "g". */
    @Test
    void theGateTypeChoiceCarriesTheConsolesModelScale() throws Exception {
        try (OfflineConsoles dm3 = OfflineConsoles.connect(14, "DM3")) {
            Model<Integer> type = dm3.console.channels[0].getRawGate().getIntSource();
            BaseScale scale = type.getInfo();
            assertNotNull(scale);
            TextChoice[] options = scale.getChoices();
            assertEquals("Gate", options[Math.round(scale.valueToPosition(type.getValue()) * (options.length - 1))].getLabel());
        }
    }
}
