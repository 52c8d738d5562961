package blob.chain;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model3.DataListener;
import blob.model3.Model;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Linked scribble-strip names: a name typed on one strip reaches the next strips with its number counted on. */
class LinkedNamesTest {

	@Test
	void namesAreNumberedOnAlongTheLink() {
		Model<String> first = name("Vox 1"), second = name("Vox 2"), third = name("Vox 3");
		new ValueChain.StringChain(first, List.of(second, third)).activate(false, false);

		first.setValue("Gtr 9", "ui");
		assertEquals("Gtr 10", second.getValue());
		assertEquals("Gtr 11", third.getValue());
	}

	@Test
	void aNameOfDigitsOnlyIsCountedOnWhole() {
		Model<String> first = name("1"), second = name("2");
		new ValueChain.StringChain(first, List.of(second)).activate(false, false);

		first.setValue("19", "ui");
		assertEquals("20", second.getValue());
	}

	@SuppressWarnings("unchecked")
	private static Model<String> name(String start) {
		Object[] value = {start};
		List<DataListener<String>> listeners = new ArrayList<>();
		return (Model<String>) Proxy.newProxyInstance(Model.class.getClassLoader(), new Class<?>[] {Model.class}, (p, m, args) -> {
			switch (m.getName()) {
				case "getValue": return value[0];
				case "addListener": listeners.add((DataListener<String>) args[0]); return null;
				case "removeListener": listeners.remove(args[0]); return null;
				case "setValue": case "commitValue":
					value[0] = args[0];
					for (DataListener<String> l : new ArrayList<>(listeners)) l.dataChanged((String) args[0], args[1]);
					return null;
				default: return null;
			}
		});
	}
}
