/*
 * Checked exception base whose fillInStackTrace returns itself without recording frames, so
 * subclasses are built without a stack trace.
 */
package blob.errors;

public class BaseException extends Exception {

    public BaseException() {
        super();
    }

    public BaseException(String msg) {
        super(msg);
    }

    public BaseException(Throwable reason) {
        super(reason);
    }

    public BaseException(String msg, Throwable reason) {
        super(msg, reason);
    }

    @Override
    public Throwable fillInStackTrace() {
        return this;
    }

}
