package blob.routing;

import blob.mixer31.AbstractMixer;
import blob.mixer32.RoutingBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Routing set of one mixer kept as a plain list of routes: subclasses add their routes when they
 * are built, and getRoutes hands them out in the order they were added.
 */
public class RoutingMatrix extends RoutingBase {
    /** The mixer this matrix belongs to. */
    protected final AbstractMixer parent;
    private final List<Route> routes = new ArrayList<>();

    public RoutingMatrix(AbstractMixer parent) {
        this.parent = parent;
    }

    /** Appends a route to the matrix. */
    public final void addRoute(Route route) {
        routes.add(route);
    }

    /** A new list holding the routes; the routes themselves are shared, not copied. */
    @Override
    public List<Route> getRoutes() {
        return new ArrayList<>(routes);
    }
}
