package blob.choice;

public class Holder<T> {
	public T value;
	/**
	 * Integer.MIN_VALUE marks "no index"; see hasIndex().
	 */
	public int index = Integer.MIN_VALUE;

	public T get() {
		return value;
	}

	/** Same as {@link #get()}. */
	public T getValue() {
		return value;
	}

	@Override
	public String toString() {
		// Throws if value is null.
		return get().toString();
	}

    public static <T> Holder<T> of( T v, int i ) {
        Holder<T> holder = new Holder<>();
        holder.value = v;
        holder.index = i;
        return holder;
    }

	/** Same as of(v, i). */
	public static <T> Holder<T> withValue( T v, int i ) {
		return of( v, i );
	}

	public static <T> Holder<T> of( T v ) {
		Holder<T> holder = new Holder<>();
		holder.value = v;
		return holder;
	}

	/** Same as of(v, i) (the name the option lists use). */
	public static <T> Holder<T> flip( T v, int i ) {
		return of( v, i );
	}

	/** Same as of(v): an entry without an index. */
	public static <T> Holder<T> labeled( T v ) {
		return of( v );
	}

	public final boolean hasIndex() {
		return index != Integer.MIN_VALUE;
	}
}
