package blob.format;

/**
 * A checked error raised when a stored text cannot be parsed; the message says what was wrong.
 */
public final class ParseException extends Exception {

	public ParseException(String message) {
		super(message);
	}
}
