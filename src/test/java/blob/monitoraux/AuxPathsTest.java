package blob.monitoraux;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixer14.Channel;
import org.junit.jupiter.api.Test;

/** The monitor aux's addresses (trackcontrol.TrackController.shiftPages, monitoraux.AuxLevelController): input n is source n+1 of the aux, whose handlers are dropped by that prefix, and meters are asked for under /connect/monitor-aux. */
class AuxPathsTest {

	@Test
	void inputsAreSourcesNumberedFromOne() {
		AuxPaths paths = new AuxPaths(1); // TrackController's default when the transport is no Client
		Channel inputs = new Channel("Input", "Ch", 0); // mixer31.AbstractMixer.inputType
		assertEquals("/aux/1/source/1", paths.sourcePath(inputs, 0));
		assertEquals("/connect/monitor-aux/1/source-meters", paths.sourceMetersPath());
		assertEquals("/connect/monitor-aux/1/meters", paths.metersPath());
	}
}
