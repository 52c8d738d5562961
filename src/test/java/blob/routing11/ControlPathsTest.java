package blob.routing11;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Console state paths are one-based (as the examples in ControlPaths' comments give them): GEQ, FX, mute group and output patch paths. */
class ControlPathsTest {

	@Test
	void zeroBasedIndexGivesOneBasedPath() {
		assertEquals("geq/ch1/on geq/ch1/gain1 geq/ch2/source", ControlPaths.geqOnPath(0) + " "
				+ ControlPaths.geqGainPath(0, 0) + " " + ControlPaths.geqSourcePath(1));
		assertEquals("fx/ch3/type fx/ch1/plugin/decay", ControlPaths.fxTypePath(2) + " " + ControlPaths.fxPluginPath(0, "decay"));
		assertEquals("mutegroup/mutegroup1 mutegroup/mutegroup1username mutegroup/mutegroup1mutes",
				ControlPaths.muteGroupPath(0) + " " + ControlPaths.muteGroupUsernamePath(0) + " " + ControlPaths.muteGroupMutesPath(0));
		assertEquals("outputpatchrouter/mix1_src outputpatchrouter/avb2_src outputpatchrouter/usb3_src",
				ControlPaths.mixOutputSourcePath(0) + " " + ControlPaths.avbOutputSourcePath(1) + " " + ControlPaths.usbOutputSourcePath(2));
	}
}
