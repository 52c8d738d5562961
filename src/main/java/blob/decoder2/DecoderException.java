package blob.decoder2;

/**
 * A frame that cannot be decoded; the message is its error code: 513 for a layer other than 1 to 3,
 * 514 for the forbidden allocation code 15.
 */
public final class DecoderException extends Exception {
    public DecoderException(int code) {
        super(String.valueOf(code));
    }
}
