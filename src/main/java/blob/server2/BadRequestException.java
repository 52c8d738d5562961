/*
 * Unchecked exception carrying its own message and reporting HTTP status 400.
 */
package blob.server2;

public class BadRequestException extends RuntimeException {
    public final String message;

    public BadRequestException(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return 400;
    }
}
