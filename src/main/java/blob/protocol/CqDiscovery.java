package blob.protocol;

import blob.devson.JsonObject;
import blob.finder.CqFinder;
import blob.mixer21.MixerConnection;
import blob.server.Server2;

/**
 * Looks for CQ mixers with the "CQ Find" probe and reads their firmware version over the same
 * session as the SQ.
 */
public final class CqDiscovery extends MixerConnection {
    public CqDiscovery(JsonObject settings) {
        super(settings, new CqFinder(), new Server2());
    }

    /**
     * The indices of CqEffect's model outputs; any other name gives -1.
     */
    @Override
    public final int resolvePort(String name) {
        switch (name) {
            case "CQ-20":
                return 0;
            case "CQ-18":
                return 1;
            case "CQ-12":
                return 2;
            default:
                return -1;
        }
    }
}
