package blob.prim;

import blob.app.RouteInfo;

/**
 * Fixed point codes. Values run from 4096 to 4107 but are not assigned in getter order.
 */
public class PointKind extends RouteInfo {
    public int getPointType() { return 4096; }
    public int getPointLength() { return 4097; }
    public int getPointWidth() { return 4098; }
    public int getPointSize() { return 4099; }
    public int getPointIndex() { return 4100; }
    public int getPointFirst() { return 4103; }
    public int getPointBase() { return 4102; }
    public int getPointMode() { return 4104; }
    public int getPointCount() { return 4107; }
    public int getPointFormat() { return 4105; }
    public int getPointStride() { return 4106; }
    /**
     * Always zero, whatever the index.
     */
    public int getPointOffset(int index) { return 0; }

    /*
     * The compressor parameter codes under the names the compressor processors override
     * (effects3/CompressorProcessor). By default each is one of the fixed codes above, taken in
     * declaration order (a guess: CompressorProcessor declares its addresses in this order, and
     * its base address sits where getPointBase does).
     */
    public int enableAddress() { return getPointType(); }
    public int thresholdAddress() { return getPointLength(); }
    public int ratioAddress() { return getPointWidth(); }
    public int gainAddress() { return getPointSize(); }
    public int attackAddress() { return getPointIndex(); }
    public int releaseAddress() { return getPointFirst(); }
    public int baseAddress() { return getPointBase(); }
    public int outputLevelAddress() { return getPointMode(); }
    public int gainReductionAddress() { return getPointCount(); }
    public int meterAddress() { return getPointFormat(); }
    public int kneeAddress() { return getPointStride(); }

    /*
     * The codes the channel compressor builder (dynamics11.CompressorFactory) reads besides the
     * addresses above. By default the mode takes 4101, the one code of the block above that no
     * getter gives, and the parallel path's on switch, wet and dry levels the three codes after the
     * block; a code of 0 means the point has no such parameter.
     */
    public int modeId() { return 4101; }
    public int parallelOnId() { return 4108; }
    public int wetId() { return 4109; }
    public int dryId() { return 4110; }

    /** Code of the compressor models' extra parameter index; by default the point offset (0: none). */
    public int extraId(int index) { return getPointOffset(index); }

    /*
     * The same codes under the names the channel compressor group builder (eq.CompressorBuilder and
     * eq.ModelSelector) reads them by; the envelope switch takes the base code, the one code of
     * the block that no compressor parameter above uses.
     */
    public int model() { return modeId(); }
    public int envelope() { return getPointBase(); }
    public int sidechainEnabled() { return parallelOnId(); }
    public int wet() { return wetId(); }
    public int dry() { return dryId(); }
}
