/*
 * A BadRequestException variant whose status code is 404.
 */
package blob.exception;

import blob.server2.BadRequestException;

public final class NotFoundException extends BadRequestException {
    public NotFoundException(String message) {
        super(message);
    }

    @Override
    public final int getStatusCode() {
        return 404;
    }
}
