package blob.qusetup;

import blob.mixer31.AbstractMixer;
import blob.mixer32.RoutingBase.Route;
import blob.mixer32.SendRouting;

import java.util.List;

public final class DirOutList extends SendRouting {

    /**
     Constructor.
     @param parent the mixer this matrix belongs to.
     */
    public DirOutList( AbstractMixer parent ) {
        super( parent );
        // Two routes are added up front, one built from 2 and 1 and one from 3 and 0, so every
        // instance starts with the same matrix.
        addRoute( Route.create( 2, 1 ) );
        addRoute( Route.create( 3, 0 ) );
    }

    @Override
    public final List<Route> getRoutes() {
        List<Route> list = super.getRoutes();
        // relabel the second send of routes 0 and 1
        for ( Route route : list ) {
            // Both sides are always evaluated with the non-short-circuit or, which is harmless
            // here. A route with index 0 or 1 must have at least two sends, or get(1) throws.
            if ( route.index == 0 | route.index == 1 )
                route.sends.get( 1 ).value = "Dir out.";
        }
        return list;
    }
}
