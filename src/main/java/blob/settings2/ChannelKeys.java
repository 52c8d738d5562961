/*
 * Adds name and comment keys to SnapKeys, tagged with labels n and c.
 */
package blob.settings2;

import blob.devson.annotation.FieldInfo;

public class ChannelKeys extends SnapKeys {
    @FieldInfo(label = "n")
    public String nameKey;

    @FieldInfo(label = "c")
    public String commentKey;
}
