package blob.settings5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.adapter2.DataAdapter;
import blob.settings3.ItemList;
import blob.settings3.Setting;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A console's parameter specs shown as settings (amp.DirectOut, from providers such as mixer28.MixModeSection): each group becomes a list of the same name, the control kind follows the value's type, a boolean with a summary becomes a confirm button that writes true, unknown types are left out; help tag, path and the pro mark are kept. */
class SettingsListTest {

	@Test
	void specsBecomeControlsByTheirValueType() {
		DataAdapter<Boolean> reset = DataAdapter.of(false);
		ItemList<Setting<?>> mix = new ItemList<>("Mix Mode");
		mix.add(new Setting<>("Group 1", DataAdapter.of(2)).setTag("sl.mixMode.help"));
		mix.add(new Setting<>("Link", DataAdapter.of(true)));
		mix.add(new Setting<>("Reset", reset).setSummary("Reset all groups?"));
		mix.add(new Setting<>("Trim", DataAdapter.of(0.5f)).setPath("dir.trim"));
		mix.add(new Setting<>("Name", DataAdapter.of("Out")));
		mix.add(new Setting<>("Colour", DataAdapter.of(new int[] {1})));
		mix.add(new Setting<Boolean>("Pro", DataAdapter.of(false)) {
			{
				enabled = true;
			}
		});
		ItemList<Setting<?>> empty = new ItemList<>("Other");

		SettingsGroup group = SettingsList.fromSpecs(List.of(mix, empty));

		assertEquals(List.of("Mix Mode", "Other"), group.stream().map(l -> l.name).toList());
		assertTrue(group.get(1).items.isEmpty());
		List<SettingBuilder<?>> controls = group.get(0).items;
		assertEquals(6, controls.size());
		assertInstanceOf(SettingBuilder.DropdownBuilder.class, controls.get(0));
		assertEquals("sl.mixMode.help", controls.get(0).getTag());
		assertInstanceOf(SettingBuilder.ToggleBuilder.class, controls.get(1));
		assertFalse(controls.get(1) instanceof SettingBuilder.ConfirmButtonBuilder);
		SettingBuilder.ConfirmButtonBuilder confirm = assertInstanceOf(SettingBuilder.ConfirmButtonBuilder.class, controls.get(2));
		assertEquals("Reset all groups?", confirm.summary);
		confirm.listener.onClick(0);
		assertEquals(true, reset.getValue());
		assertInstanceOf(SettingBuilder.FloatBuilder.class, controls.get(3));
		assertEquals("dir.trim", controls.get(3).getPath());
		assertInstanceOf(SettingBuilder.TextInputBuilder.class, controls.get(4));
		assertEquals("Pro", controls.get(5).title);
		assertTrue(controls.get(5).isEnabled()); // marked pro-only
		assertFalse(controls.get(4).isEnabled());
	}
}
