/*
 * Final route information built from another route through RouteInfo's constructor; it adds no
 * codes of its own.
 */
package blob.text2;

import blob.app.Route;
import blob.app.RouteInfo;

public final class TextStyleFinal extends RouteInfo {
    public TextStyleFinal(Route o) { super(o); }
}
