package blob.binding3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.ek.ChartScales;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.model3.ModelCells;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** The gate's meter value as sections.GateSectionBuilder binds it to the gate's on switch: it takes values only while the gate is on, and falls back to 0 whenever the switch flips. */
class GatedFloatPropertyTest {

	@Test
	void gateValueFollowsItsOnSwitch() {
		Model<Boolean> gateOn = ModelCells.cell(true);
		GatedFloatProperty gate = new GatedFloatProperty();
		gate.bindEnabled(gateOn, 0.0F);

		gate.setValue(-12f);
		assertEquals(-12f, gate.getValue());
		gateOn.setValue(false, "desk");
		assertEquals(0f, gate.getValue());
		gate.setValue(-20f); // ignored while the gate is off
		assertEquals(0f, gate.getValue());
		gateOn.setValue(true, "desk");
		gate.setValue(-3f);
		assertEquals(-3f, gate.getValue());
	}

	/**
	 * The strips' reduction meters (meter5/MeterGroup, percent/KnobPanel) of a TF, DM3, CL1, Sonicview 16 and DL32R connected offline: with
	 * no meter data yet, the gate's and compressor's values start at no reduction, the first entry of the meters' tables.
	 */
	@Test
	void stripReductionStartsAtNoReduction() throws Exception {
		for (Object[] model : new Object[][] {{OfflineConsoles.TF, "TF5"}, {14, "DM3"}, {25, "CL1"}, {23, "Sonicview 16"}, {9, "Dl32R"}}) {
			try (OfflineConsoles console = OfflineConsoles.connect((Integer) model[0], (String) model[1])) {
				Track strip = console.console.channels[0];
				assertEquals(ChartScales.logSpec.getValues()[0], strip.getGate().inputs.getValue(), model[1] + " gate");
				assertEquals(ChartScales.linearSpec.getValues()[0], strip.getDynamics().inputs.getValue(), model[1] + " compressor");
			}
		}
	}
}
