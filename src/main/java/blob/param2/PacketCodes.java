/*
 * Final ExtendedCodes variant bound to a TenValue owner. Trailer, footer and end move to 4136 to
 * 4138, and paramCode keeps one complete table of its own instead of chaining to the superclasses.
 * sendData builds a ConfigRecord from the owner and passes it to the router's "s" action.
 */
package blob.param2;

import blob.paths.EventRouter;
import blob.config2.ConfigRecord;

public final class PacketCodes extends ExtendedCodes {
    /**
     * Supplies both the record label and the record type; TenValue's own getTen returns 10.
     */
    public final TenValue owner;
    @Override
    public final int trailerCode()
    {
        return 4136;
    }
    /**
     * ConfigCodes' wetId and dryId call footerCode and endCode, so here they yield 4137 and 4138.
     */
    @Override
    public final int footerCode()
    {
        return 4137;
    }

    @Override
    public final int endCode()
    {
        return 4138;
    }

    @Override
    public final int paramCode(int param) {
        return switch (param) {
            case 0 -> 4106;
            case 1 -> 4107;
            case 2 -> 4108;
            case 3 -> 4109;
            case 4 -> 4110;
            case 5 -> 4111;
            case 6 -> 4112;
            case 7 -> 4113;
            case 8 -> 4114;
            case 9 -> 4115;
            case 10 -> 4116;
            case 11 -> 4117;
            case 12 -> 4118;
            case 13 -> 4119;
            case 14 -> 4120;
            // Parameters 15 and 16 map to 4122 and 4121, the same order as in ConfigCodes.
            case 15 -> 4122;
            case 16 -> 4121;
            case 17 -> 4123;
            case 18 -> 4124;
            case 20 -> 4125;
            case 21 -> 4126;
            case 22 -> 4127;
            case 23 -> 4128;
            // Parameter 24 maps to 0 instead of a 41xx code, as in ConfigCodes.
            case 24 -> 0;
            // Parameters 25 to 31 take 4129 to 4135 out of order; for example, 28 gives 4129 and
            // 27 gives 4131. ExtendedCodes used 4129 to 4131 for trailer, footer and end, which
            // this class moves.
            case 25 -> 4132;
            case 26 -> 4133;
            case 27 -> 4131;
            case 28 -> 4129;
            case 29 -> 4134;
            case 30 -> 4130;
            case 31 -> 4135;
            // Parameter 19 and anything outside 0 to 31 throw, with the parameter number in the
            // message.
            default -> throw new RuntimeException("Param " + param + " not implemented");
        };
    }
    @Override
    public final void sendData(byte[] data, EventRouter sender)
    {
        ConfigRecord p;
        (p = new ConfigRecord()).path = owner.getLabel();
        p.type = owner.getTen();
        p.payload = data;
        sender.invokeAction("s", p);
    }
    public PacketCodes(TenValue owner) {
        this.owner = owner;
    }
}
