package blob.slot2;

import blob.app.Route;
import blob.app.RouteInfo;

/**
 * The route of the signal generator manager: its parameters (waveform, level, pan, enabled) are
 * addressed by id under the route.
 */
public final class NullHolder extends RouteInfo {

    public NullHolder(Route route) {
        super(route);
    }
}
