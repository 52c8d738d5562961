package blob.devson;

/**
 * Error raised while converting objects to Devson data
 */
public final class DevsonException extends RuntimeException {

  public DevsonException() {
    super();
  }

  public DevsonException(String message) {
    super(message);
  }

  public DevsonException(Throwable cause) {
    super(cause);
  }
}
