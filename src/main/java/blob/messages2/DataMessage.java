/*
 * Message that wraps one text body under label "j"; PresetManager fills it with serialized JSON.
 */
package blob.messages2;

import blob.devson.annotation.FieldInfo;

public class DataMessage {
    @FieldInfo(label = "j")
    public String body;
}
