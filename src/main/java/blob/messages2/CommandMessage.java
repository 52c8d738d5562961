/*
 * Command message that holds a numeric type and a text payload, each field under a one-letter
 * label.
 */
package blob.messages2;

import blob.devson.annotation.FieldInfo;

public class CommandMessage {
    @FieldInfo(label = "i")
    public int type;
    @FieldInfo(label = "n")
    public String payload;
}
