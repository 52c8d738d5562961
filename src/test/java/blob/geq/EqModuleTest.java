package blob.geq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.dm7.addr.MixAddresses;
import blob.effects9.BypassEffect;
import blob.fx4.ParamSlot;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.rack2.Rack;
import org.junit.jupiter.api.Test;

/** A DM7's EQ racks (EqModule, as the DM7's module list builds them on connect): a rack has the two unit ports its slot reads, and its stored rack type installs the view (none: a bypass; "31BandGEQ": the 31-band GEQ). */
class EqModuleTest {

	@Test
	void eqRackHasItsUnitPortsAndInstallsTheStoredType() throws Exception {
		try (OfflineConsoles dm7 = OfflineConsoles.connect(OfflineConsoles.DM7, "DM7")) {
			Rack<?> rack = dm7.console.effects;
			EqModule eq = (EqModule) rack.banks[16];
			assertEquals(2, eq.getPortCount());
			ParamSlot slot = rack.createSlot(16, 0);
			assertSame(eq.inputs[1], slot.inputB);
			assertInstanceOf(BypassEffect.class, rack.modules.get(16));

			@SuppressWarnings("unchecked")
			Model<String> type = (Model<String>) dm7.console.getController().getHandlers().get(MixAddresses.geqRackTypePath(0));
			dm7.onBus(() -> {
				type.setValue("31BandGEQ", dm7);
				return null;
			});
			assertEquals("31 GEQ", ((Geq31) rack.modules.get(16)).getModuleName());
		}
	}
}
