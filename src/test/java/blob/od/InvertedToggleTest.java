package blob.od;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model3.Model;
import blob.model3.ModelCells;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A channel's main on, as channelsends.ChannelSendBuilder builds it over the main switch, main on and main mode: it reads and writes the inverse of the switch, unless the groups and the override (effectbuild.EffectInstance, sessions.MixerSession) are both on in main mode 2. */
class InvertedToggleTest {

	@Test
	void mainOnIsTheInverseOfTheSwitch() {
		Model<Boolean> mainSwitch = ModelCells.cell(false);
		Model<Boolean> mainOn = ModelCells.cell(false);
		InvertedToggle on = new InvertedToggle(mainSwitch, mainOn, ModelCells.cell(0));
		List<Object> heard = new ArrayList<>();
		on.addListener((value, origin) -> heard.add(value));
		assertEquals(true, on.getValue());

		on.setValue(false, "ui");
		assertEquals(true, mainSwitch.getValue());
		mainSwitch.setValue(false, "console");
		assertEquals(List.of(false, true), heard);
		assertEquals(false, mainOn.getValue());
	}

	@Test
	void withGroupsAndOverrideInModeTwoAWriteFlipsMainOn() {
		Model<Boolean> mainSwitch = ModelCells.cell(false);
		Model<Boolean> mainOn = ModelCells.cell(false);
		Model<Integer> mode = ModelCells.cell(0);
		InvertedToggle on = new InvertedToggle(mainSwitch, mainOn, mode);
		on.primaryToggle = ModelCells.cell(false);
		on.secondaryToggle = ModelCells.cell(false);
		mode.setValue(2, "console");
		assertEquals(true, on.primaryToggle.getValue());
		on.setValue(false, "ui");
		assertEquals("switch true, main on false", "switch " + mainSwitch.getValue() + ", main on " + mainOn.getValue());

		on.secondaryToggle.setValue(true, "ui");
		on.setValue(true, "ui");
		assertEquals("switch true, main on true", "switch " + mainSwitch.getValue() + ", main on " + mainOn.getValue());
	}
}
