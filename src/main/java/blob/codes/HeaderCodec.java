package blob.codes;

import blob.app.RouteInfo;

/**
 * Route of a parametric EQ block: its parameters are addressed by code under the route's label
 * (see Route.paramAt), so it needs nothing beyond RouteInfo and exists as a distinct type.
 */
public final class HeaderCodec extends RouteInfo {
}
