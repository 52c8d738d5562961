/*
 * IOException subtype that carries only a message.
 */
package blob.errors;

import java.io.IOException;

public final class StreamException extends IOException {
    public StreamException(String reason) {
        super(reason);
    }
}
