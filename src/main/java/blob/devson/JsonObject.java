package blob.devson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Spliterator;
import java.util.function.Consumer;

/**
 * Maps each key to a DevsonArray; single values are one-element arrays.
 */
public class JsonObject implements Iterable<java.util.Map.Entry<String, DevsonArray>> {

	public final Map<String, DevsonArray> entries;

	public JsonObject() {
		entries = new HashMap<>();
	}

	/**
	 * Shallow copy: the new object shares the same DevsonArray instances.
	 */
	public final JsonObject copy() {
		JsonObject o = new JsonObject();
		o.merge(this);
		return o;
	}

	public final int size() {
		return entries.size();
	}

	public final JsonObject merge(final JsonObject other) {
		// Keys in other replace keys already present.
		entries.putAll(other.entries);
		return this;
	}

	public final JsonObject putFloat(final String field, final float value) {
		entries.put(field, new DevsonArray().pushFloat(value));
		return this;
	}

	public final JsonObject putLong(final String field, final long value) {
		entries.put(field, new DevsonArray().pushLong(value));
		return this;
	}

	public final JsonObject putInt(final String field, final int value) {
		entries.put(field, new DevsonArray().pushInt(value));
		return this;
	}

	public final JsonObject putBoolean(final String field, final boolean value) {
		entries.put(field, new DevsonArray().pushBoolean(value));
		return this;
	}

	public final JsonObject putString(final String field, final String value) {
		DevsonArray a = new DevsonArray();
		a.add(value);
		entries.put(field, a);
		return this;
	}

	public final JsonObject putValue(final String field, final DevsonArray value) {
		entries.put(field, value);
		return this;
	}

	public final JsonObject putObject(final String field, final JsonObject value) {
		DevsonArray a = new DevsonArray();
		a.add(value);
		entries.put(field, a);
		return this;
	}

	public final JsonObject putIntArray(final String field, final int[] values) {
		DevsonArray a = new DevsonArray();
		for (int i : values) a.pushInt(i);
		entries.put(field, a);
		return this;
	}

	public final JsonObject putStringArray(final String field, final String[] values) {
		DevsonArray a = new DevsonArray();
		for (String i : values) a.add(i);
		entries.put(field, a);
		return this;
	}

	/** The raw value stored under key, or null when the key is absent. */
	public final DevsonArray get(final String key) {
		return entries.get(key);
	}

	/**
	 * get by the value's class: the first element converted to type as getBoolean, getInt,
	 * getFloat and getString do, or the default when the key is absent.
	 */
	public final <T> T get(final String key, final T defaultValue, final Class<T> type) {
		return getOrDefault(key, defaultValue, type);
	}

	/**
	 * The object under the key; a missing one is an error.
	 */
	public final JsonObject requireObject(final String key) {
		final JsonObject o = getObject(key);
		if (o == null) throw new DevsonRuntimeException();
		return o;
	}

	/**
	 * The object under the key; a missing one is created and stored, so writes to it stay in this
	 * object.
	 */
	public final JsonObject child(final String key) {
		JsonObject o = getObject(key);
		if (o == null) {
			o = new JsonObject();
			putObject(key, o);
		}
		return o;
	}

	/**
	 * Get the json value or a default value if it does not exist
	 *
	 * @param defaultValue The value to return if no value for this key exists
	 *
	 * @return The json value as the desired type
	 *
	 */
	public final float getFloat(final String key, final float defaultValue) {
		return getOrDefault(key, defaultValue, Float.class);
	}

	public final long getLong(final String key) {
		return getOrDefault(key, 0L, Long.class);
	}

	public final int getInt(final String key, final int defaultValue) {
		return getOrDefault(key, defaultValue, Integer.class);
	}

	public final boolean getBoolean(final String key, final boolean defaultValue) {
		return getOrDefault(key, defaultValue, Boolean.class);
	}

	public final String getString(final String key, final String defaultValue) {
		return getOrDefault(key, defaultValue, String.class);
	}

	public final DevsonArray getValue(final String key) {
		return entries.get(key);
	}

	public final JsonObject getObject(final String key) {
		final DevsonArray value = entries.get(key);
		if (value == null) return null;
		// Returns the first element of the value as an object.
		return value.getObject(0);
	}

	/**
	 * Follows dot-separated keys, "a.b" reads object b inside a, returning null as soon as one
	 * step is missing.
	 */
	public final JsonObject getPath(final String path) {
		JsonObject ob = this;

		for (String name : path.split("\\.")) {
			ob = ob.getObject(name);
			if (ob == null) return null;
		}

		return ob;
	}

	public final JsonObject getObjectOrEmpty(final String key) {
		JsonObject o = getObject(key);
		// The empty object returned is not stored under the key.
		return o == null ? new JsonObject() : o;
	}

	public final int[] getIntArray(final String key, final int[] defaultValue) {
		final DevsonArray array = getValue(key);
		if (array == null) return defaultValue;
		return array.toIntArray();
	}

	public final String[] getStringArray(final String key, final String[] defaultValue) {
		final DevsonArray array = getValue(key);
		if (array == null) return defaultValue;
		return array.toStringArray();
	}

	public final JsonObject[] getObjectArray(final String key, final JsonObject[] defaultValue) {
		final DevsonArray array = getValue(key);
		if (array == null) return defaultValue;
		return array.toObjectArray();
	}

	public final int removeInt(final String key, final int defaultValue) {
		int v = getInt(key, defaultValue);
		// The key is removed even when it was missing and the default was returned.
		entries.remove(key);
		return v;
	}

	public final String removeString(final String key, final String defaultValue) {
		String v = getString(key, defaultValue);
		entries.remove(key);
		return v;
	}

	public final <T> T removeValue(final String key, final T defaultValue, final Class<T> cls) {
		final T v = getOrDefault(key, defaultValue, cls);
		entries.remove(key);
		return v;
	}

	@Override
	public Iterator<Map.Entry<String, DevsonArray>> iterator() {
		return entries.entrySet().iterator();
	}

	@Override
	public void forEach(final Consumer<? super Map.Entry<String, DevsonArray>> action) {
		entries.entrySet().forEach(action);
	}

	@Override
	public Spliterator<Map.Entry<String, DevsonArray>> spliterator() {
		return entries.entrySet().spliterator();
	}

	@Override
	public boolean equals(final Object o) {
		// Two objects are equal when they hold the same keys with equal values; hashCode follows
		// the keys, so equal objects hash alike.
		if (!(o instanceof JsonObject)) return false;
		final JsonObject ob = (JsonObject) o;

		for (Map.Entry<String, DevsonArray> entry : entries.entrySet()) {
			final String key = entry.getKey();
			DevsonArray g = ob.getValue(key);
			if (g == null) return false;

			if (!entry.getValue().equals(g)) {
				return false;
			}
		}

		for (String key : ob.entries.keySet()) {
			if (entries.get(key) == null) return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		return entries.keySet().hashCode();
	}

	private <T> T getOrDefault(final String key, final T defaultValue, final Class<T> cls) {
		final DevsonArray array = getValue(key);
		if (array == null) return defaultValue;
		// The first element is converted to cls, with the default used as the DevsonArray decides.
		return array.get(0, defaultValue, cls);
	}

}
