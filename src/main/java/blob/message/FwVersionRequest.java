/*
 * Sub code 0 and type 3 form a round trip through DefaultPacketContext under subtype 4. toString
 * labels the request by whether the inherited extra field is zero.
 */
package blob.message;

import blob.packet.SysBasePacket;

public final class FwVersionRequest extends SysBasePacket
{
    @Override
    public final byte getSubCode()
    {
        return 0;
    }

    @Override
    public final int getType()
    {
        return 3;
    }

    @Override
    public final String toString()
    {
        if(extra == 0) return "FwVersionReq(+rev)";
        else return "FwVersionReq(-rev)";
    }
}
