package blob.meta2;

/**
 * Supplies a name for display.
 */
public interface Meta {
    String displayName();
}
