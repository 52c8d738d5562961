package blob.addresses;

import blob.app.Route;
import blob.app.RouteInfo;

/**
 * The scene manager's route: each of its parameters is addressed by id under the route's label.
 */
public final class DefaultBinding extends RouteInfo {
    public DefaultBinding(Route route) {
        super(route);
    }
}
