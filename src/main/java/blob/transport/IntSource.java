package blob.transport;

/**
 * Supplier of a single int value; ZeroSource is one implementation.
 */
public interface IntSource {
  int get();
}
