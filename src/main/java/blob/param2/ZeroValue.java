/*
 * RouteInfo that adds getZero, which returns the constant 0.
 */
package blob.param2;

import blob.app.RouteInfo;

public class ZeroValue extends RouteInfo {
    public int getZero() {
        return 0;
    }
}
