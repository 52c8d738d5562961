/*
 * Gives fixed integer codes for a LineKind. Header, body and trailer are consecutive (4128 to
 * 4130), and each end code sits one above its upper or lower code.
 */
package blob.param2;

import blob.prim.LineKind;

public class AltCodes extends LineKind {
    public int headerCode()
    {
        return 4128;
    }
    public int bodyCode()
    {
        return 4129;
    }
    public int trailerCode()
    {
        return 4130;
    }
    public int upperCode()
    {
        return 4140;
    }

    public int lowerCode()
    {
        return 4136;
    }
    public int upperEndCode()
    {
        return 4141;
    }

    public int lowerEndCode()
    {
        return 4137;
    }
}
