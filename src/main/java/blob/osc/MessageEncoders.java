/*
 * Turns model and adapter values into single OSC messages addressed by the node's label, picking
 * the argument type from the value's runtime class.
 */
package blob.osc;

import blob.adapter2.DataAdapter;
import blob.model3.Model;

public final class MessageEncoders {
	public static byte[] encodeRaw(DataAdapter node) {
		return OscWriter.encodeString(node.getLabel());
	}

	public static byte[] encodeMessage(Model node) {
		return encodeValue(node.getValue(), node.getLabel());
	}

	/**
	 * Booleans become int 1 or 0; a value of any other type, or null, yields null.
	 */
	public static byte[] encodeValue(Object value, String label) {
		byte[] msg = null;
		if (value instanceof Float) {
			msg = OscWriter.encodeFloat(label, ((Float) value).floatValue());
		} else if (value instanceof Integer) {
			msg = OscWriter.encodeInt(label, ((Integer) value).intValue());
		} else if (value instanceof Boolean) {
			msg = OscWriter.encodeInt(label, ((Boolean) value).booleanValue() ? 1 : 0);
		} else if (value instanceof String) {
			msg = OscWriter.encodeStringMessage(label, (String) value);
		}
		return msg;
	}

	/**
	 * Floats are truncated, so 2.7f becomes 2; a value that is neither Float nor Integer sends 0.
	 */
	public static byte[] encodeIntMessage(Model node) {
		Object value = node.getValue();
		int iv = 0;
		if (value instanceof Float) {
			iv = ((Float) value).intValue();
		} else if (value instanceof Integer) {
			iv = ((Integer) value).intValue();
		}
		return OscWriter.encodeInt(node.getLabel(), iv);
	}
}
