package com.badlogic.gdx.utils;

/**
 * Stand-in for the libGDX fork's renamed ObjectMap: libGDX's unordered {@link ObjectMap} with
 * clear, put and get under the names the callers use.
 */
public class v<K, V> extends ObjectMap<K, V> {
	/** clear() */
	public void a() {
		clear();
	}

	/** put(key, value) */
	public V a(K key, V value) {
		return put(key, value);
	}

	/** get(key) */
	public V c(K key) {
		return get(key);
	}
}
