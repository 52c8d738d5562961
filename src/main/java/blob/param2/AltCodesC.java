/*
 * Overrides all seven AltCodes codes with a third fixed set. Header, body and trailer run from
 * 4139 to 4141, and each end code again sits one above its base (4151/4152 and 4147/4148).
 */
package blob.param2;

public final class AltCodesC extends AltCodes {
    public final int headerCode()
    {
        return 4139;
    }
    public final int trailerCode()
    {
        return 4141;
    }
    public final int bodyCode()
    {
        return 4140;
    }
    public final int upperCode()
    {
        return 4151;
    }

    public final int lowerCode()
    {
        return 4147;
    }
    public final int upperEndCode()
    {
        return 4152;
    }

    public final int lowerEndCode()
    {
        return 4148;
    }
}
