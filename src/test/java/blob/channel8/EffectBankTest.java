package blob.channel8;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import blob.fx4.ParamSlot;
import blob.mixservice.OfflineConsoles;
import blob.rack2.Rack;
import org.junit.jupiter.api.Test;

/** The X32's eight FX racks (channel8.EffectBank, as an X32 connects offline): each bank has its rack's two ports, so the effects screen builds every rack's slot. */
class EffectBankTest {

	@Test
	void everyRackHasTheStereoPortsItsSlotReads() throws Exception {
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			Rack<?> racks = x32.console.effects;
			assertEquals(8, racks.banks.length);
			for (int i = 0; i < racks.banks.length; i++) {
				assertEquals(2, racks.banks[i].getPortCount());
				ParamSlot slot = racks.createSlot(i, 0);
				assertNotNull(slot.inputB);
				assertNotNull(slot.outputB);
			}
		}
	}
}
