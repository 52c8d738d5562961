package blob.sendindex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.sends.SendSlot;
import blob.track.Track;
import java.util.IdentityHashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** An Si Impact's addresses (SendIndexMap, as session2.SessionV2 builds its strips, connected offline): input sends to the mixes sit on objects 3.., the sends past the mixes from object 126, mix and main sends past the mixes' objects, and each strip's processing block from object 70 in channel order. */
class SendIndexMapTest {

	@Test
	void sendsAndProcessingAreAddressedInTheImpactLayout() throws Exception {
		try (OfflineConsoles si = OfflineConsoles.connect(OfflineConsoles.SI, "Si Impact")) {
			Map<String, Model<?>> handlers = si.console.getController().getHandlers();
			Map<Model<?>, String> keys = new IdentityHashMap<>();
			handlers.forEach((k, v) -> keys.put(v, k));
			Track[] tracks = si.console.channels;
			String[][] expected = {
				{"0", "0", "3/37 3/1"}, {"0", "13", "16/37 16/1"}, {"0", "14", "126/37 126/1"}, {"0", "17", "129/37 129/1"},
				{"32", "15", "127/69 127/33"}, {"36", "0", "17/18 17/1"}, {"44", "3", "20/26 20/9"}, {"54", "0", "17/32 17/15"}};
			for (String[] e : expected) {
				SendSlot send = tracks[Integer.parseInt(e[0])].mainMix.sends[Integer.parseInt(e[1])];
				assertEquals(e[2], keys.get(send.level) + " " + keys.get(send.on), e[0] + ":" + e[1]);
			}
			for (String eqOn : new String[] {"70/14", "71/14", "102/14", "106/7", "120/7"}) {
				assertTrue(handlers.containsKey(eqOn), eqOn);
			}
			assertFalse(handlers.containsKey("69/14"));
		}
	}
}
