package blob.paramutil;

import blob.model3.Model;

/**
 * Small helpers for reading and writing the integer models of a parameter tree.
 */
public final class ParamUtils {
	private ParamUtils() {
	}

	/**
	 * The index a selector model holds, or -1 when there is no model or no value.
	 */
	public static int indexOf(Model<Integer> selector) {
		if (selector == null || selector.getValue() == null) {
			return -1;
		}
		return selector.getValue().intValue();
	}

	/**
	 * Writes the value into the model; a missing model is skipped.
	 */
	public static void assign(int value, Model<Integer> model) {
		if (model == null) {
			return;
		}
		model.setValue(value, null);
	}
}
