package blob.prim;

import blob.app.RouteInfo;

public class OffsetKind extends RouteInfo {
    public int getOffsetType() { return 4099; }

    /**
     * Four bands spaced 4 apart; index 1 gives 4103, 4107, 4111, 4115.
     */
    public int getOffsetFirst(int index) { return 4102+index; }
    public int getOffsetSecond(int index) { return 4106+index; }
    public int getOffsetThird(int index) { return 4110+index; }
    public int getOffsetFourth(int index) { return 4114+index; }

    /*
     * The four per-band blocks are the band's frequency, gain, width (Q) and type, in that order
     * (see effects3/ParametricEq); the EQ band builders read the first three by these names.
     */
    public final int frequency(int band) { return getOffsetFirst(band); }
    public final int gain(int band) { return getOffsetSecond(band); }
    public final int q(int band) { return getOffsetThird(band); }
    /** The band's type block (the fourth), read by the EQ band-type stages. */
    public final int bandTypeIndex(int band) { return getOffsetFourth(band); }
}
