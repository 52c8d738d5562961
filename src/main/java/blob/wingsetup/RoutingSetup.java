/*
 * Extends the base reset. After the base class resets everything, the level style of each item is
 * reset in the routing model's first route group and in the output routing tree.
 */
package blob.wingsetup;

import blob.mixer32.GainResetter;
import blob.routing17.Item;
import blob.routing17.TrackList;
import blob.routing7.RoutingBank;
import blob.routing7.RoutingModel;
import blob.sessions.MixerSession;

public final class RoutingSetup extends GainResetter {
    public RoutingSetup(MixerSession strip) {
        super(strip);
    }

    @Override
    public final void resetAll() {
        super.resetAll();

        // Each document child is optional, and a missing one is skipped.
        RoutingModel routingConfig = (RoutingModel) track.document.getChild("routing");
        if (routingConfig != null)
            RoutingSetup.markRoutes(routingConfig.getRouteGroup(0));

        RoutingBank outRouting = (RoutingBank) track.document.getChild("outRouting");
        if (outRouting != null)
            RoutingSetup.markRoutes(outRouting.tree);
    }

    /**
     * Resets the level (style) of each child item, through the base class's resetGain.
     */
    private static void markRoutes(TrackList<?> list) {
        // Walks two levels only: each node of the list, then each of its direct children, which
        // must be Items for the cast to succeed.
        for (var k = 0; k < list.size(); k++) {
            var node = list.get(k);
            for (var m = 0; m < node.children.size(); m++) {
                var item = (Item) node.children.get(m);
                RoutingSetup.resetGain(item.style);
            }
        }
    }
}
