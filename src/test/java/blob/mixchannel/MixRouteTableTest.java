package blob.mixchannel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Which processing a TF's strips get (MixRouteTable, the module table mixchannel.MixChannelFactory builds its strips from, on a TF1 connected offline): gate on inputs only, compressor on inputs, mixes, St Mixes and mains, preamp on inputs, aux inputs and mains, delay on aux inputs and matrices, the link toggle on inputs, mixes and matrices. */
class MixRouteTableTest {

	private static final int TF = 15;

	@Test
	void eachBlockGetsTheModulesItsTableLists() throws Exception {
		try (OfflineConsoles tf = OfflineConsoles.connect(TF, "TF1")) {
			Track[] ch = tf.console.channels;
			List<String> got = new ArrayList<>();
			for (int i : new int[] {0, 32, 36, 40, 48, 54, 56, 57, 61}) {
				Track t = ch[i];
				got.add(t.route.owner.name + ":" + (t.getGate() != null ? " gate" : "") + (t.getDynamics() != null ? " comp" : "")
						+ (t.preamp != null ? " preamp" : "") + (t.delay != null ? " delay" : "")
						+ (t.link != null && t.route.owner.group != 6 ? " link" : ""));
			}
			assertEquals(List.of("Input: gate comp preamp link", "Aux: preamp delay", "FX Return:", "Mix: comp link", "St Mix: comp",
					"Main: comp preamp", "Sub: comp preamp", "Matrix: delay link", "DCA:"), got);
		}
	}
}
