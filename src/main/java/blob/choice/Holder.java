/*
 * Wraps a value with an optional integer index, where Integer.MIN_VALUE means no index was set;
 * of(v) leaves the index unset, and hasIndex tests for it.
 */
package blob.choice;

public class Holder<T> {
	public T value;
	public int index = Integer.MIN_VALUE;

	public T get() {
		return value;
	}

	@Override
	public String toString() {
		return get().toString();
	}

    public static <T> Holder<T> of( T v, int i ) {
        Holder<T> holder = new Holder<>();
        holder.value = v;
        holder.index = i;
        return holder;
    }

	public static <T> Holder<T> of( T v ) {
		Holder<T> holder = new Holder<>();
		holder.value = v;
		return holder;
	}

	public final boolean hasIndex() {
		return index != Integer.MIN_VALUE;
	}
}
