/*
 * Checked error raised while building an OpenAPI document.
 */
package blob.openapi;

@SuppressWarnings("WeakerAccess")
public final class OpenApiException extends Exception {
    public OpenApiException(String msg) {
        super(msg);
    }
}
