package blob.model3;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** A test stand-in for {@link Model}: a value cell that tells its listeners of each write, equal only to itself. */
public final class ModelCells {

	/** Answers the methods the cell itself does not: given the method's name and arguments, it returns the answer (null for none). */
	@FunctionalInterface
	public interface Extra {
		Object answer(String method, Object[] args);
	}

	private ModelCells() {
	}

	/** A cell holding start: getValue reads it, setValue and commitValue store a value and then call each listener's dataChanged(value, origin). */
	public static <T> Model<T> cell(T start) {
		return cell(start, (method, args) -> null);
	}

	/** The same cell; any method it does not answer itself (getInfo, getItems, getLabel, ...) is answered by extra. */
	@SuppressWarnings("unchecked")
	public static <T> Model<T> cell(T start, Extra extra) {
		Object[] value = {start};
		List<DataListener<Object>> listeners = new ArrayList<>();
		return (Model<T>) Proxy.newProxyInstance(Model.class.getClassLoader(), new Class<?>[] {Model.class}, (p, m, args) -> {
			switch (m.getName()) {
				case "hashCode": return System.identityHashCode(p); // safe as a map key
				case "equals": return p == args[0];
				case "toString": return "cell@" + Integer.toHexString(System.identityHashCode(p)) + "=" + value[0];
				case "getValue": return value[0];
				case "addListener": listeners.add((DataListener<Object>) args[0]); return null;
				case "removeListener": listeners.remove(args[0]); return null;
				case "setValue": case "commitValue":
					value[0] = args[0];
					for (DataListener<Object> l : new ArrayList<>(listeners)) l.dataChanged(args[0], args[1]);
					return null;
				default: return extra.answer(m.getName(), args);
			}
		});
	}
}
