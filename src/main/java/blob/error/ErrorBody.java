/*
 * Error payload with a single message field annotated for the JSON mapper.
 */
package blob.error;

import blob.devson.annotation.FieldInfo;

public class ErrorBody {
    @FieldInfo
    public String errorMsg;

    public ErrorBody(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
