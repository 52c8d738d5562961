/*
 * Request with sub code 16 and type 12, the pair DefaultPacketContext resolves under subtype 4;
 * toString gives a fixed label.
 */
package blob.message;

import blob.packet.SysBasePacket;

public final class UserPresetRequest extends SysBasePacket
{
    @Override
    public final byte getSubCode()
    {
        return 16;
    }

    @Override
    public final int getType()
    {
        return 12;
    }

    @Override
    public final String toString()
    {
        return "UserPresetReq";
    }
}
