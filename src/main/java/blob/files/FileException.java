/*
 * An IOException subtype that takes an optional message; the class is final.
 */
package blob.files;

import java.io.IOException;

public final class FileException extends IOException {
    public FileException() {
    }

    public FileException(String message) {
        super(message);
    }
}
