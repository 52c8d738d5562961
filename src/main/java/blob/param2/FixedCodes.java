/*
 * FanKind with six final codes running consecutively from 4097 (header) to 4102 (end). It has no
 * extra code and no sendData.
 */
package blob.param2;

import blob.prim.FanKind;

public final class FixedCodes extends FanKind {
    public final int headerCode() {
        return 4097;
    }
    public final int bodyCode() {
        return 4098;
    }
    public final int trailerCode() {
        return 4099;
    }
    public final int footerCode() {
        return 4100;
    }
    public final int closingCode() {
        return 4101;
    }
    public final int endCode() {
        return 4102;
    }
}
