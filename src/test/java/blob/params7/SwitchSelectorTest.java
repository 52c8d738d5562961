package blob.params7;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model3.DataListener;
import blob.model3.Model;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A track's PAFL switch (processors2.DynamicsProcessor.createMaskFlag, picked by channels4.SelectionModel.setSelectedIndex): it shows and follows the chosen PAFL entry's flag. */
class SwitchSelectorTest {

	@Test
	void selectingAnEntryFollowsItsFlagOnly() {
		@SuppressWarnings("unchecked")
		Model<Boolean>[] pafls = new Model[] {flag(false), flag(true), flag(false)};
		SwitchSelector active = new SwitchSelector(pafls);
		List<Boolean> shown = new ArrayList<>();
		active.addListener((value, origin) -> shown.add(value));

		active.select(1);
		pafls[0].setValue(true, "console");
		pafls[1].setValue(false, "console");
		assertEquals(List.of(true, false), shown);

		active.select(9); // past the last entry: back to the first
		assertEquals(true, active.getValue());
		pafls[1].setValue(true, "console");
		assertEquals(List.of(true, false, true), shown);
	}

	@SuppressWarnings("unchecked")
	private static Model<Boolean> flag(boolean start) {
		Object[] value = {start};
		List<DataListener<Boolean>> listeners = new ArrayList<>();
		return (Model<Boolean>) Proxy.newProxyInstance(Model.class.getClassLoader(), new Class<?>[] {Model.class}, (p, m, args) -> {
			switch (m.getName()) {
				case "getValue": return value[0];
				case "addListener": listeners.add((DataListener<Boolean>) args[0]); return null;
				case "removeListener": listeners.remove(args[0]); return null;
				case "setValue":
					value[0] = args[0];
					for (DataListener<Boolean> l : new ArrayList<>(listeners)) l.dataChanged((Boolean) args[0], args[1]);
					return null;
				default: return null;
			}
		});
	}
}
