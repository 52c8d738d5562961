package blob.mixaddress;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.paths2.TfMuteMasterPaths;
import blob.paths2.TfPortPaths;
import org.junit.jupiter.api.Test;

/** A TF console's parameter addresses as tfdevice.TfMixerDevice picks its paths: "Name,index" segments of the tree, and MuteMaster commands where the console has them. */
class OscPathsTest {

	@Test
	void treeAddressesAndMuteMasterCommands() {
		OscPaths tree = new TfPortPaths();
		assertEquals("Mixing/ChannelLink/Input,2/Fader", tree.faderPath(2));
		assertEquals("Mixing/ChannelLink/Input,1/ToMix,3/On", tree.toMixOnPath(1, 3));
		assertEquals("Setup/MuteMaster,2/On", tree.muteMasterOnPath(2));
		assertEquals("Processing/Slot/InputPort,3/HeadAmp/Gain", tree.danteInputGainPath(3));

		OscPaths muteMaster = new TfMuteMasterPaths();
		assertEquals("MIXER:Current/MuteMaster/On 2 0", muteMaster.muteMasterOnPath(2));
	}
}
