package blob.codes;

import blob.app.RouteInfo;

/**
 * Route of a processor block that the channel factories only place (AHFX dynamics); it adds
 * nothing to RouteInfo and exists as a distinct type, like param2.EmptyTable.
 */
public final class EmptyHolder extends RouteInfo {
}
