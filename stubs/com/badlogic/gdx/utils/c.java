package com.badlogic.gdx.utils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Stand-in for the libGDX fork's renamed Array (libGDX {@link Array}): a resizable ordered array
 * with its size in the public field b and the members its callers use, under the names they use.
 */
public class c<T> implements Iterable<T> {
	public Object[] items;
	/** Number of elements. */
	public int b;

	public c() {
		this(16);
	}

	public c(int capacity) {
		items = new Object[Math.max(capacity, 1)];
	}

	/** add(value) */
	public void a(T value) {
		if (b == items.length) items = Arrays.copyOf(items, Math.max(8, (int) (b * 1.75f)));
		items[b++] = value;
	}

	/** get(index) */
	@SuppressWarnings("unchecked")
	public T a(int index) {
		if (index >= b) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + b);
		return (T) items[index];
	}

	/** pop(): removes and returns the last item. */
	@SuppressWarnings("unchecked")
	public T a() {
		if (b == 0) throw new IllegalStateException("Array is empty.");
		--b;
		T item = (T) items[b];
		items[b] = null;
		return item;
	}

	/** peek(): the last item. */
	@SuppressWarnings("unchecked")
	public T b() {
		if (b == 0) throw new IllegalStateException("Array is empty.");
		return (T) items[b - 1];
	}

	/** iterator() */
	public Iterator<T> f() {
		return iterator();
	}

	@Override
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			int index;

			@Override
			public boolean hasNext() {
				return index < b;
			}

			@Override
			@SuppressWarnings("unchecked")
			public T next() {
				if (index >= b) throw new NoSuchElementException(String.valueOf(index));
				return (T) items[index++];
			}
		};
	}
}
