package com.badlogic.gdx.utils;

import java.util.Iterator;

/**
 * Stand-in for the libGDX fork's renamed ObjectSet: libGDX's unordered {@link ObjectSet} with add,
 * remove, iterator and clear under the names the callers use.
 */
public class w<T> extends ObjectSet<T> {
	/** add(value) */
	public boolean a(T value) {
		return add(value);
	}

	/** remove(value) */
	public boolean b(T value) {
		return remove(value);
	}

	/** iterator() */
	public Iterator<T> b() {
		return new ObjectSetIterator<>(this);
	}

	/** clear() */
	public void a() {
		clear();
	}
}
