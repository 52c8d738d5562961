package blob.mapping;

import blob.errors.BaseException;

/**
 * Exception raised by a driver when it cannot be opened
 * or activated
 */
public final class MappingException extends BaseException {
  /**
   * Carries only a message, with no cause attached.
   */
  public MappingException(String message) {
    super(message);
  }
}
