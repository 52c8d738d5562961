package blob.console5;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.osc2.ConsoleConfig;
import org.junit.jupiter.api.Test;

/** A console config loaded into the model: the first group in mode 2 (the master that tool.DocumentTool picks) is taken from the config loaded last. */
class ConsoleModelTest {

	private static ConsoleConfig config(int groups, int... groupModes) {
		ConsoleConfig config = new ConsoleConfig();
		config.inputChannels = 8;
		config.auxOutputs = 4;
		config.groupCount = groups;
		config.controlGroups = 2;
		config.groupModes = groupModes;
		return config;
	}

	@Test
	void aSecondConfigWithoutAMode2GroupForgetsTheFirstOne() {
		ConsoleModel model = new ConsoleModel();
		model.loadConfig(config(4, 0, 0, 2, 0));
		assertEquals(model.groupType.start + 2, model.firstFlaggedIndex);

		model.loadConfig(config(2, 0, 0));
		ConsoleModel fresh = new ConsoleModel();
		fresh.loadConfig(config(2, 0, 0));
		assertEquals(fresh.firstFlaggedIndex, model.firstFlaggedIndex);
	}
}
