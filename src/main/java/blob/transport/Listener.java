package blob.transport;

import java.net.InetAddress;

/**
 * Callbacks run on the transport's receiver thread, not the caller's.
 */
public interface Listener {
  /**
   * Notifies that bytes were received from the other end of a Transport.
   *
   * @param data the byte array consisting of bytes.
   * @param n the number of bytes of interest counting up from the beginning of a given byte array.
   */
  void onReceive(byte[] data, int n, InetAddress addr, int port);

  /**
   * Notifies that the corresponding Transport has been closed.
   */
  void onClosed();
}
