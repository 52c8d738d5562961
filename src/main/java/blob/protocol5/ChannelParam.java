/*
 * Payload pairing a channel type with an index, both marked with FieldInfo.
 */
package blob.protocol5;

import blob.devson.annotation.FieldInfo;

public class ChannelParam {
    @FieldInfo
    public int type;
    @FieldInfo
    public int index;
}
