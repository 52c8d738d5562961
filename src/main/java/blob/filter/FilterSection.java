package blob.filter;

/**
 * Filter section of a channel view (the view's createFilter), handed over unbuilt: the holder
 * builds it when the track needs it.
 *
 * @param <T> type of the built section
 */
public interface FilterSection<T> {

	/** Builds the section with the options set on it. */
	T build();
}
