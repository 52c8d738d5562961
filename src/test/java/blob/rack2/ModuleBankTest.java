package blob.rack2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.mixservice.OfflineConsoles;
import blob.params5.ParamNode;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * The Wing's FX rack (connected offline): each bank's place, which the overview numbers its slot
 * from, is its index in the rack; an effect id written to a bank's model value (as the effect-type
 * picker writes it) puts that effect in the rack. Effects built of lists or parts (the Wing's
 * Dual Pitch, Pitch Fix, C5 Combinator, DEQ3, Speaker Processor and channel strips, the X32's and
 * XR18's Combinator, the TF's MultiBandComp, the dLive's De-Esser and Transient Controller, the
 * DM7's DualPitch) put each under its key, so its web path reaches it. The racks share their keys'
 * properties, so a part's key is a leaf in no other effect: the Mastering Channel's limiter after a
 * Speaker Processor, the Soul Channel's gate after a Gated Reverb.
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
			assertEquals("Ultra Enhancer", rack.modules.get(8).getModuleName());
		}
	}

	@Test
	void pickedEffectsPartsHaveTheirPaths() throws Exception {
		Object[][] consoles = {
				{OfflineConsoles.WING, "Wing", new Object[] {25, "ch.1.semitones", 31, "notes.3", 55, "bands.3.gain", 58, "bands.2.gain",
						59, "dynEq.gain", 60, "comp.thr", 61, "comp.thr", 62, "level.on", 63, "warm.on", 64, "limiter.gain"}},
				{OfflineConsoles.X32, "X32/M32", new Object[] {39, "bands.4.gain"}},
				{OfflineConsoles.XAIR, "XR18", new Object[] {39, "bands.4.gain"}},
				{OfflineConsoles.TF, "TF1", new Object[] {19, "bands.2.gain"}},
				{OfflineConsoles.DLIVE, "dLive", new Object[] {21, "ch.1.freq", 31, "ch.1.attack"}},
				{OfflineConsoles.DM7, "DM7", new Object[] {18, "voices.1.pitch1"}}};
		for (Object[] c : consoles) {
			try (OfflineConsoles console = OfflineConsoles.connect((Integer) c[0], (String) c[1])) {
				Object[] picks = (Object[]) c[2];
				for (int i = 0; i < picks.length; i += 2) {
					int id = (Integer) picks[i];
					console.onBus(() -> {
						console.console.effects.banks[0].modulator.setValue(id, null);
						return null;
					});
					assertNotNull(console.console.document.findChild("fx.rack.0." + picks[i + 1]), c[1] + " " + id);
				}
			}
		}
	}

	@Test
	void partsKeepTheirPathsAfterAnEffectWithALeafOfTheirName() throws Exception {
		try (OfflineConsoles wing = OfflineConsoles.connect(OfflineConsoles.WING, "Wing")) {
			pick(wing, 59);
			pick(wing, 64);
			pick(wing, 26);
			assertEquals("VSS3", wing.console.effects.modules.get(0).getModuleName());
			pick(wing, 64);
			assertTrue(listed(wing, "fx.rack.0.limiter").contains("fx.rack.0.limiter.gain"));
			pick(wing, 11);
			pick(wing, 61);
			assertTrue(listed(wing, "fx.rack.0.gate").contains("fx.rack.0.gate.thr"));
		}
	}

	/** The values that the rack's web path list (as /console/data/paths builds it) gives under the part. */
	private static List<String> listed(OfflineConsoles console, String part) throws Exception {
		ParamNode rack = console.onBus(() -> new ParamNode(console.console.document.findChild("fx.rack.0")));
		return rack.child.containsKey(part) ? rack.child.get(part).val : List.of();
	}

	private static void pick(OfflineConsoles console, int id) throws Exception {
		console.onBus(() -> {
			console.console.effects.banks[0].modulator.setValue(id, null);
			return null;
		});
	}
}
