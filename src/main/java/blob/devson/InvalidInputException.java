package blob.devson;

/**
 * Raised when values entered by the user cannot be written to the object they edit.
 */
public final class InvalidInputException extends Exception {

  public InvalidInputException() {
    super();
  }
}
