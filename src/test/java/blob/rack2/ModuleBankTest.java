package blob.rack2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import org.junit.jupiter.api.Test;

/**
 * The Wing's FX rack (connected offline): each bank's place, which the overview numbers its slot
 * from, is its index in the rack; an effect id written to a bank's model value (as the effect-type
 * picker writes it) puts that effect in the rack.
 */
class ModuleBankTest {

	@Test
	void banksAreNumberedByTheirPlaceAndFollowThePickedModel() throws Exception {
		try (OfflineConsoles wing = OfflineConsoles.connect(OfflineConsoles.WING, "Wing")) {
			Rack<?> rack = wing.console.effects;
			for (int i = 0; i < 16; i++) {
				assertEquals(i, rack.banks[i].getPosition());
			}
			wing.onBus(() -> {
				rack.banks[8].modulator.setValue(34, null);
				return null;
			});
			assertEquals("Ultra Enhancer", rack.modules.get(8).getName7());
		}
	}
}
