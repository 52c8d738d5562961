package blob.paramspec;

import blob.app.RouteInfo;

/**
 * The limiter route of one channel: its six parameter codes, in the order LimiterKind declares
 * them, follow on from the first code of the route (4096), as the other processor routes number
 * theirs.
 */
public class LimiterCodes extends RouteInfo implements LimiterKind {
    public int enabled() { return 4096; }
    public int attack() { return 4097; }
    public int release() { return 4098; }
    public int hold() { return 4099; }
    public int threshold() { return 4100; }
    public int ceiling() { return 4101; }

    /** The key of the given code of this route; same as labelFor. */
    public String resolve(int code) {
        return labelFor(code);
    }
}
