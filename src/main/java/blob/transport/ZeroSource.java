package blob.transport;

/**
 * Singleton IntSource whose get() always returns 0, shared through getInstance().
 */
public final class ZeroSource implements IntSource {
  private static IntSource instance = new ZeroSource();

  public static IntSource getInstance() { return instance; }

  @Override
  public final int get() { return 0; }
}
