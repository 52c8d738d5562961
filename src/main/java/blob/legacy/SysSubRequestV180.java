/*
 * Sub-code request for the older context. PacketContextV180.lookup builds it with a sub code, and
 * getType maps that code back to the same type id, for example sub code 8 to type 14.
 */
package blob.legacy;

import blob.packet.SysSubPacket;

public final class SysSubRequestV180 extends SysSubPacket
{
    /**
     * Package-private, so only code in blob.legacy, such as PacketContextV180, can create it.
     */
    SysSubRequestV180(byte subCode)
    {
        super(subCode);
    }

    @Override
    public final int getType()
    {
        // Other codes give -1; PacketContextV180 builds only codes 2, 6, 7, 8 and 13.
        return switch(subCode)
        {
            case 2 -> 6;
            case 6 -> 31;
            case 7 -> 16;
            case 8 -> 14;
            case 13 -> 33;
            default -> -1;
        };
    }

    @Override
    public final String toString()
    {
        // Unlisted codes get a generic label that includes the numeric sub code.
        return switch(subCode)
        {
            case 2 -> "DataDumpReq";
            case 6 -> "UsbStatusReq";
            case 7 -> "SceneIndexReq";
            case 8 -> "SceneNamesReq";
            case 13 -> "UserInfoReq";
            default -> "SYS SUB " + subCode;
        };
    }
}
