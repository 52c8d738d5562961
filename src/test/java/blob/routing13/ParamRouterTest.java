package blob.routing13;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.choice.Holder;
import blob.model3.Model;
import java.lang.reflect.Proxy;
import org.junit.jupiter.api.Test;

/** A source key splits into its prefix group and index, and the group and index give the key back. */
class ParamRouterTest {

	@SuppressWarnings("unchecked")
	private static <T> Model<T> cell(Object[] box) {
		return (Model<T>) Proxy.newProxyInstance(Model.class.getClassLoader(), new Class<?>[] {Model.class}, (p, m, a) -> {
			if (m.getName().equals("setValue")) box[0] = a[0];
			return m.getName().equals("getValue") ? box[0] : null;
		});
	}

	@Test
	void keySplitsIntoGroupAndIndexAndBack() {
		@SuppressWarnings("unchecked")
		Holder<String>[] prefixes = new Holder[] {Holder.of("", 0), Holder.of("aux.", 5), Holder.of("mtx.", 10)};
		Object[] index = {0}, group = {0}, name = {""};
		ParamRouter router = new ParamRouter(cell(index), cell(group), prefixes);
		PrefixedKeyNotifier notifier = new PrefixedKeyNotifier(cell(index), cell(group), cell(name), prefixes);

		router.dataChanged("aux.10", null);
		assertEquals(5, group[0]);
		assertEquals(10, index[0]);
		router.dataChanged("mtx.3", "own write");
		assertEquals(10, index[0]);

		group[0] = 10;
		index[0] = 3; // the index model holds its new value when it tells its listeners
		notifier.dataChanged(3, "list");
		assertEquals("mtx.3", name[0]);

		router.dataChanged("", null);
		assertEquals(0, group[0]);
		assertEquals(0, index[0]);
		notifier.dataChanged(0, "list");
		assertEquals("", name[0]);
	}
}
