/*
 * RouteInfo that adds getTen, returning 10, which PacketCodes uses as the record type.
 */
package blob.param2;

import blob.app.RouteInfo;

public class TenValue extends RouteInfo {
    public int getTen() {
        return 10;
    }
}
