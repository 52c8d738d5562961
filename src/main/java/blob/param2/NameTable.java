/*
 * Returns the label at code 4240 plus param, so param 3 reads 4243.
 */
package blob.param2;

import blob.app.RouteInfo;

public class NameTable extends RouteInfo {
    public String getName(int param) {
        return labelFor(4240 + param);
    }
}
