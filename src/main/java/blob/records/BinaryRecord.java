package blob.records;

import blob.devson.annotation.FieldInfo;

/**
 * Record with an index and a name, mapped under the keys "i" and "n".
 */
public class BinaryRecord {
    /**
     * Serialized under the short key "i".
     */
    @FieldInfo(label = "i")
    public int index;

    @FieldInfo(label = "n")
    public String name;
}
