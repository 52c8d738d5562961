/*
 * Payload carrying a single name string marked with FieldInfo.
 */
package blob.protocol5;

import blob.devson.annotation.FieldInfo;

public class NamedItem {
    @FieldInfo
    public String name;
}
