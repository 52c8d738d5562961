package blob.noise;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import blob.mixer34.DataModelNode;
import blob.mixservice.OfflineConsoles;
import org.junit.jupiter.api.Test;

/** A Qu-16's talkback noise strip (NoisePanel, connected offline): its eq, preamp and destination nodes sit under their keys with the parameters bound to them. */
class NoisePanelTest {

    @Test
    void noiseStripKeepsItsNodesUnderTheirKeys() throws Exception {
        try (OfflineConsoles qu = OfflineConsoles.connect(OfflineConsoles.QU, "Qu-16")) {
            DataModelNode strip = (DataModelNode) qu.console.document.getChild("tb").getChild("ch").getChild("0");
            assertNotNull(((DataModelNode) strip.getChild("eq")).getChild("on"));
            assertNotNull(((DataModelNode) strip.getChild("eq")).getChild("freq"));
            assertNotNull(((DataModelNode) strip.getChild("preamp")).getChild("gain"));
            assertEquals(((NoisePanel.NoiseSection) strip).getSends().size(), ((DataModelNode) strip.getChild("dest")).getChildren().size());
        }
    }
}
