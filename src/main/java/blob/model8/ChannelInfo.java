/*
 * Plain holder of a channel's index, name and used flag, each field tagged with a one-letter
 * FieldInfo label.
 */
package blob.model8;

import blob.devson.annotation.FieldInfo;

public class ChannelInfo
{
    @FieldInfo(label = "i")
    public int index;
    @FieldInfo(label = "n")
    public String name;
    @FieldInfo(label = "u")
    public boolean used;
}
