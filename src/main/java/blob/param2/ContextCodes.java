/*
 * ExtraCodes variant whose extra code is 4107. Its sendData wraps the bytes in a type-10
 * ConfigRecord labelled with the held Route's label and passes it to the router's "s" action.
 */
package blob.param2;

import blob.app.Route;
import blob.config2.ConfigRecord;
import blob.paths.EventRouter;

public final class ContextCodes extends ExtraCodes {
    private final Route context;
    @Override
    public final int getExtra() {
        return 4107;
    }
    @Override
    public final void sendData(byte[] data, EventRouter sender)
    {
        ConfigRecord p;
        (p = new ConfigRecord()).path = context.getLabel();
        p.type = 10;
        p.payload = data;
        sender.invokeAction("s", p);
    }
    public ContextCodes(Route context) {
        this.context = context;
    }
}
