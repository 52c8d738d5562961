package blob.binding3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model3.Model;
import blob.model3.ModelCells;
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
}
