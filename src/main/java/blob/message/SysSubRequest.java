/*
 * Generic sub-code request. DefaultPacketContext.lookup builds it with a sub code, getType maps
 * that code back to the creating type id, and toString gives it a readable label.
 */
package blob.message;

import blob.packet.SysSubPacket;

public final class SysSubRequest extends SysSubPacket
{
    /**
     * Package-private, so only classes in blob.message, such as DefaultPacketContext, can create
     * it.
     */
    SysSubRequest(byte subCode)
    {
        super(subCode);
    }

    @Override
    public final int getType()
    {
        // Mirrors the lookup table: code 18 gives 35, and lookup(35) builds code 18. Unknown codes
        // give -1.
        return switch(subCode)
        {
            case 2 -> 6;
            case 6 -> 31;
            case 7 -> 16;
            case 8 -> 27;
            case 15 -> 14;
            case 13 -> 33;
            case 18 -> 35;
            case 17 -> 36;
            case 12 -> 20;
            case 11 -> 22;
            default -> -1;
        };
    }

    @Override
    public final String toString()
    {
        return switch(subCode)
        {
            case 2 -> "DataDumpReq";
            case 6 -> "UsbStatusReq";
            case 7 -> "SceneIndexReq";
            case 8 -> "RemoteInfoReq";
            case 13 -> "UserInfoReq";
            case 18 -> "ChPresetReq";
            case 17 -> "FxPresetReq";
            case 12 -> "Unknown 1 req";
            case 11 -> "Unknown 2 req";
            case 15 -> "SceneNamesReq";
            // Unlisted codes fall back to the inherited label.
            default -> super.toString();
        };
    }
}
