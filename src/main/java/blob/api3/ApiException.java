/*
 * Carries a server error message along with the HTTP status it arrived with.
 */
package blob.api3;

import blob.errors.BaseException;

public class ApiException extends BaseException {

    public final int code;

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

}
