package blob.derived;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model3.DataListener;
import blob.model3.Model;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The stereo delay's right time, as modules.StereoDelayModule builds it: it shows and sets the left time while the link is on, and tells its listeners when the link flips. */
class SwitchedValueTest {

	@Test
	void rightTimeFollowsTheLeftWhileLinked() {
		Model<Float> right = model(20f), left = model(80f);
		Model<Boolean> link = model(false);
		SwitchedValue<Float> shown = new SwitchedValue<>(right).setSecondary(link, left);
		List<String> seen = new ArrayList<>();
		shown.addListener((value, origin) -> seen.add(value + " " + origin));
		assertEquals(20f, shown.getValue());
		link.setValue(true, "desk");
		shown.setValue(90f, "ui");
		link.setValue(false, "desk");
		assertEquals(List.of(90f, 20f), List.of(left.getValue(), right.getValue()));
		assertEquals(List.of("80.0 desk", "90.0 ui", "20.0 desk"), seen);
	}

	@SuppressWarnings("unchecked")
	private static <T> Model<T> model(T start) {
		Object[] value = {start};
		List<DataListener<Object>> listeners = new ArrayList<>();
		return (Model<T>) Proxy.newProxyInstance(Model.class.getClassLoader(), new Class<?>[] {Model.class}, (p, m, args) -> {
			switch (m.getName()) {
				case "getValue": return value[0];
				case "addListener": listeners.add((DataListener<Object>) args[0]); return null;
				case "removeListener": listeners.remove(args[0]); return null;
				case "setValue":
					value[0] = args[0];
					for (DataListener<Object> l : new ArrayList<>(listeners)) l.dataChanged(args[0], args[1]);
					return null;
				default: return null;
			}
		});
	}
}
