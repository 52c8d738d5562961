package blob.transport;

import blob.errors.BaseException;

/**
 * Wraps transport failures with a message, a cause or both, as TcpTransport does for connect
 * errors.
 */
public final class TransportException extends BaseException {
  public TransportException(String message) {
    super(message);
  }

  public TransportException(Throwable e) {
    super(e);
  }

  public TransportException(String message, Throwable error) {
    super(message, error);
  }
}
