package blob.link4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.model3.DataListener;
import blob.model3.Model;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Linked channel pairs (link4.SurroundLinker.link, gang.Gang): linking copies one side's value to the other, a change then follows across, and unlinking ends it. */
class BindingManagerTest {

	@Test
	void linkedPairFollowsUntilUnlinked() {
		BindingManager manager = new BindingManager();
		manager.options = new LinkOptions();
		Model<Integer> left = model(3), right = model(7);
		assertNull(manager.createBinding(left, left));
		assertNull(manager.createBinding(left, null));

		assertNotNull(manager.createBinding(left, right));
		assertEquals(7, left.getValue());
		assertNull(manager.createBinding(left, right));
		left.setValue(5, "ui");
		assertEquals(5, right.getValue());
		manager.onValueChanged(left, right);
		left.setValue(9, "ui");
		assertEquals(5, right.getValue());

		manager.options.dirty = true; // the left side leads: its value is copied
		Model<Integer> a = model(1), b = model(2);
		manager.createBinding(a, b);
		assertEquals(1, b.getValue());
		manager.onValueChanged(a, b);
		a.setValue(4, "ui");
		assertEquals(1, b.getValue());
	}

	@SuppressWarnings("unchecked")
	private static Model<Integer> model(int start) {
		Object[] value = {start};
		List<DataListener<Object>> listeners = new ArrayList<>();
		return (Model<Integer>) Proxy.newProxyInstance(Model.class.getClassLoader(), new Class<?>[] {Model.class}, (p, m, args) -> {
			switch (m.getName()) {
				case "hashCode": return System.identityHashCode(p); // the manager keys its chains by model
				case "equals": return p == args[0];
				case "getValue": return value[0];
				case "addListener": listeners.add((DataListener<Object>) args[0]); return null;
				case "removeListener": listeners.remove(args[0]); return null;
				case "setValue": case "commitValue":
					value[0] = args[0];
					for (DataListener<Object> l : new ArrayList<>(listeners)) l.dataChanged(args[0], args[1]);
					return null;
				default: return null;
			}
		});
	}
}
