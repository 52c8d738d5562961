/*
 * A RouteInfo whose matches returns false for every message.
 */
package blob.app;

import blob.message2.Message;

public class StaticRoute extends RouteInfo {

    public boolean matches(Message message) {
        return false;
    }
}
