package blob.mixer13;

/**
 * Adds nothing to PreFilter.
 */
public class DefaultSourceRouting extends PreFilter {
}
