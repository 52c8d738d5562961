/*
 * Declares no members of its own, so all behaviour comes from RouteInfo.
 */
package blob.param2;

import blob.app.RouteInfo;

public final class EmptyTable extends RouteInfo {
}
