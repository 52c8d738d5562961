/*
 * Lists the host's network interfaces and lets a client name the one to treat as primary;
 * setPrimaryInterface stores that name in settings.platform.nic and answers with the refreshed
 * list from getNetworkInterfaces.
 */
package blob.api2;

import blob.protocol5.NamedItem;
import blob.http.Request;
import blob.http.Response;
import blob.netinfo.NetUtils;
import blob.console2.InterfaceList;
import blob.server2.Route;

public final class NetworkRoutes extends ApiBase {
    @Route(path = "Get network interfaces", name = "Returns all network interfaces and their current status",
            type = InterfaceList.class)
    final Response getNetworkInterfaces(Request ctx) {
        var list = NetUtils.listInterfaces(false);
        return ctx.response().json(new InterfaceList(list, settings.platform));
    }

    @Route(path = "Override primary interface",
            name = "Enforces the NIC with the given name as primary. This must be set before starting any search / connection process",
            type = InterfaceList.class)
    final Response setPrimaryInterface(Request ctx, NamedItem descriptor) {
        // The name is stored as given, without checking that an interface of that name is listed.
        settings.platform.nic = descriptor.name;
        return getNetworkInterfaces(ctx);
    }
}
