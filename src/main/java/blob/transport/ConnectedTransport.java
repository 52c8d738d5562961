package blob.transport;

import java.net.InetAddress;

/**
 * Transport that talks to one socket peer and exposes its local endpoint, remote port and
 * read-buffer size.
 */
public interface ConnectedTransport extends Transport {
  InetAddress getLocalAddress();

  int getLocalPort();

  int getPort();

  void setPort(int port);

  void setBufferSize(int bufferSize);
}
