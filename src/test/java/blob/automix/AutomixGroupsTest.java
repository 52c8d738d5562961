package blob.automix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.mixer11.Channel;
import blob.mixer11.Lane;
import blob.mixer11.Mixer;
import blob.mixer13.ParamKeys;
import blob.mixer37.PrefKeys;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.scale.BaseScale;
import org.junit.jupiter.api.Test;

/** An X32's automix groups (AutomixGroups, as the X-mixer core adds it to the console's document): lanes X and Y with their enable switches at /config/amixenable/X|Y, the automix inputs (inputs 1-8 on an X32) listed for both, and each input's group value putting it in no lane (0), X (1), Y (2), or leaving it (past the lanes). */
class AutomixGroupsTest {

	@Test
	void groupValuePicksTheInputsLane() throws Exception {
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			Mixer automix = x32.console.document.lookup(PrefKeys.AUTOMIX);
			assertEquals(2, automix.getLanes().length);
			assertEquals("X", automix.getLanes()[0].getLaneName());
			assertSame(x32.console.getController().getHandlers().get("/config/amixenable/Y"), automix.getLanes()[1].isMuted());
			assertEquals(8, automix.getLanes()[0].getSends().size());
			assertSame(automix.getLanes()[0].getSends(), automix.getLanes()[1].getSends());

			Channel input = x32.console.channels[2].host.getParam(ParamKeys.MixParams.amm);
			Model<Integer> group = input.getBinding(ParamKeys.mode);
			assertSame(input, automix.getLanes()[0].getSends().get(2));
			assertNull(input.getLane().getValue());
			Lane x = automix.getLanes()[0], y = automix.getLanes()[1];
			int[] values = {2, 1, 3, 0};
			Lane[] lanes = {y, x, x, null};
			for (int i = 0; i < values.length; i++) {
				int value = values[i];
				x32.onBus(() -> {
					group.setValue(value, null);
					return null;
				});
				assertSame(lanes[i], input.getLane().getValue(), "group " + value);
			}
		}
	}

	/**
	 * The group and weight of an input have their scales (the X32's "ammMode" and "aWeight"): the
	 * automix page's group picker offers Off, X, Y, and its pick of X (as ChoiceBase.onItemPicked
	 * turns a list index into a value) puts the input in lane X; the weight fader has a scale to move on.
	 */
	@Test
	void groupPickerAndWeightHaveTheirScales() throws Exception {
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			Mixer automix = x32.console.document.lookup(PrefKeys.AUTOMIX);
			Channel input = x32.console.channels[2].host.getParam(ParamKeys.MixParams.amm);
			Model<Integer> group = input.getBinding(ParamKeys.mode);
			BaseScale groups = group.getInfo();
			assertEquals("Off X Y", groups.getChoices()[0].get() + " " + groups.getChoices()[1].get() + " "
					+ groups.getChoices()[2].get());
			x32.onBus(() -> {
				group.setValue((int) groups.fractionToValue(groups.indexToPosition(1)), null);
				return null;
			});
			assertSame(automix.getLanes()[0], input.getLane().getValue());
			assertNotNull(input.getBinding(ParamKeys.MixParams.weight).getInfo());
		}
	}
}
