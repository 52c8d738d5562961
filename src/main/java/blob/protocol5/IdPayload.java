/*
 * Payload carrying a single integer id marked with FieldInfo.
 */
package blob.protocol5;

import blob.devson.annotation.FieldInfo;

public class IdPayload {
    @FieldInfo
    public int id;
}
