/*
 * An IOException for shader loading failures that also implements Reportable.
 */
package blob.any;

import blob.errors.Reportable;

import java.io.IOException;

public final class ShaderException extends IOException implements Reportable {
    public ShaderException(String message) {
        super(message);
    }
}
