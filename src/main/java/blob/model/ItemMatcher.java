package blob.model;

/**
 * Represents a matching strategy for an item to perform a particular operation on.
 *
 * @param <T> the type of the item to match.
 */
public interface ItemMatcher<T> {
    /**
     * Returns true if the item should be acted on.
     */
    boolean matches(T item);
}
