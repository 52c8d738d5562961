package blob.errors;

/**
 * A checked error raised when an item is stored under a name that is already taken; the message
 * names the clash.
 */
public final class DuplicateNameException extends BaseException {

    public DuplicateNameException(String msg) {
        super(msg);
    }
}
