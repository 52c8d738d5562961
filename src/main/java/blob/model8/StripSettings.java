/*
 * Plain holder of an enabled flag, send index, level and routing value, each field tagged with a
 * one-letter FieldInfo label.
 */
package blob.model8;

import blob.devson.annotation.FieldInfo;

public class StripSettings
{
    @FieldInfo(label = "e")
    public boolean enabled;
    @FieldInfo(label = "s")
    public int sendIndex;
    @FieldInfo(label = "l")
    public int level;
    @FieldInfo(label = "r")
    public int routing;
}
