/*
 * FanKind with final codes 4097 and 4100 to 4103 and 4105, an overridable extra code (4109 here)
 * and a sendData hook.
 */
package blob.param2;

import blob.paths.EventRouter;
import blob.prim.FanKind;

public class ExtraCodes extends FanKind {
    public int getExtra() {
        return 4109;
    }
    public final int headerCode() {
        return 4097;
    }
    public final int bodyCode() {
        return 4100;
    }
    public final int trailerCode() {
        return 4101;
    }
    public final int footerCode() {
        return 4102;
    }
    public final int closingCode() {
        return 4103;
    }
    public final int endCode() {
        return 4105;
    }

    /**
     * Does nothing here; ContextCodes overrides it to build and route a ConfigRecord.
     */
    public void sendData(byte[] data, EventRouter sender)
    {

    }
}
