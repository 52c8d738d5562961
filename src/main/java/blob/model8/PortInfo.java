/*
 * Plain holder of a port's type, position and label, each field tagged with a one-letter FieldInfo
 * label.
 */
package blob.model8;

import blob.devson.annotation.FieldInfo;

public class PortInfo
{
    @FieldInfo(label = "t")
    public int type;
    @FieldInfo(label = "p")
    public int position;
    @FieldInfo(label = "n")
    public String label;
}
