package blob.transport;

import java.net.InetAddress;

/**
 * Transport sends data to and receives data from a remote node over an underlying socket. Received
 * data and closing are reported to the Listener set with setListener().
 */
public interface Transport extends ByteSink {
  /**
   * Opens the underlying socket and starts its threads; the TCP version does nothing.
   */
  void startTransport() throws TransportException;

  void connect(InetAddress remoteHost) throws AbortedException, TransportException;

  void stop();

  void send(byte[] data);

  void setListener(Listener lis);

  InetAddress getAddress();
}
