package blob.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model3.DataListener;
import blob.model3.Model;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A swappable model (layers.LayerManager's slot selector): listeners hear the swap and then only the new source, and no source is watched once nobody listens. */
class ReplaceableModelTest {

	@Test
	void listenersFollowTheNewSourceOnly() {
		List<DataListener<Object>> slot1 = new ArrayList<>(), slot2 = new ArrayList<>();
		Model<Integer> first = model(1, slot1), second = model(2, slot2);
		ReplaceableModel<Integer> selected = new ReplaceableModel<>(first);
		List<Object> seen = new ArrayList<>();
		DataListener<Integer> view = (value, origin) -> seen.add(value);
		selected.addListener(view);

		selected.setModel(second);
		slot1.forEach(l -> l.dataChanged(10, "desk"));
		slot2.forEach(l -> l.dataChanged(20, "desk"));
		assertEquals(List.of(2, 2), seen); // the swap, then the new source's change
		assertEquals(List.of(0, 1), List.of(slot1.size(), slot2.size()));
		selected.removeListener(view);
		assertEquals(0, slot2.size());
	}

	@SuppressWarnings("unchecked")
	private static Model<Integer> model(int value, List<DataListener<Object>> listeners) {
		return (Model<Integer>) Proxy.newProxyInstance(Model.class.getClassLoader(), new Class<?>[] {Model.class}, (p, m, a) -> {
			if (m.getName().equals("getValue")) return value;
			if (m.getName().equals("addListener")) listeners.add((DataListener<Object>) a[0]);
			if (m.getName().equals("removeListener")) listeners.remove(a[0]);
			return null;
		});
	}
}
