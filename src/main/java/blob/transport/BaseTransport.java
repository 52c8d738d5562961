/*
 * Base class that stores the listener subclasses notify; delayConnect makes TcpTransport.connect
 * pause first.
 */
package blob.transport;

public abstract class BaseTransport implements Transport {
  public static boolean delayConnect = false;

  protected Listener listener;

  @Override
  public final void setListener(Listener lis) { listener = lis; }
}
