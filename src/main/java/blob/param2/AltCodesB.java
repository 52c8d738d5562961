/*
 * Overrides all seven AltCodes codes with a second fixed set. Header, body and trailer run from
 * 4132 to 4134, each end code is one above its base, and the lower pair (4140, 4141) equals
 * AltCodes' upper pair.
 */
package blob.param2;

public final class AltCodesB extends AltCodes {
    public final int headerCode()
    {
        return 4132;
    }
    public final int trailerCode()
    {
        return 4134;
    }
    public final int bodyCode()
    {
        return 4133;
    }
    public final int upperCode()
    {
        return 4144;
    }

    public final int lowerCode()
    {
        return 4140;
    }
    public final int upperEndCode()
    {
        return 4145;
    }

    public final int lowerEndCode()
    {
        return 4141;
    }
}
