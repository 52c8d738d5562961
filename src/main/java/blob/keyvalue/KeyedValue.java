/*
 * Holds one key and one value; get returns the value only for a matching key, otherwise null.
 */
package blob.keyvalue;

public final class KeyedValue {
	private String key = "";
	private Object value;


	public final void put(String newKey, Object value) {
		key = newKey;
		this.value = value;
	}

	public final <T> T get(String k) {
		if (key != null && key.equals(k)) {
			return (T) value;
		}
		return null;
	}

	public final boolean matches(String k) {
		return key.equals(k);
	}
}
