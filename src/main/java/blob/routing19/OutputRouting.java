/*
 * Builds a "routing" node with an "out" child holding one item per route slot of the router. Each
 * item has one numbered source parameter per link of that slot's route. Each parameter reads and
 * writes its link through SourceEntryBase and offers a menu of the signal groups the route
 * reaches.
 */
package blob.routing19;

import blob.mixer34.DataModelNode;
import blob.routing17.ConsoleRouter;
import blob.routing17.Item;
import blob.routing17.Routable;
import blob.routing17.Snapshot.Slot;
import blob.routing17.TrackList;
import blob.routing19.RoutingList.SourceEntryBase;
import blob.routing19.RoutingList.SourceMenu;
import blob.scale.BaseScale;

import java.util.List;

public final class OutputRouting extends DataModelNode
{
    static final class OutputItem extends DataModelNode
    {
        public OutputItem(Slot slot, ConsoleRouter router)
        {
            getProperties().key = String.valueOf(slot.index);
            getProperties().name = slot.label;
            // The route is opened here only to count and wrap its links; getSignals opens it again
            // on each call rather than keeping this result.
            List<Routable> entries = router.openRoute(slot).links;
            for (int i = 0; i < entries.size(); i++) {
                // Parameter names are the link positions as text: "0", "1" and so on.
                setParam(String.valueOf(i), new OutputSourceEntry(entries.get(i), slot, router));
            }
        }
    }

    static final class OutputSourceEntry extends SourceEntryBase
    {
        private final Slot output;
        private final ConsoleRouter route;

        private OutputSourceEntry(Routable entry, Slot output, ConsoleRouter route)
        {
            super(entry);
            this.output = output;
            this.route = route;
        }

        @Override public final BaseScale getInfo()
        {
            // The menu and the index mapping in SourceEntryBase both read the list from
            // getSignals.
            SourceMenu m = new SourceMenu("Signal sources");
            m.populate(getSignals());
            return m;
        }

        @Override protected final TrackList<blob.routing17.Item> getSignals()
        {
            return route.openRoute(output).nodes;
        }
    }

    public OutputRouting(ConsoleRouter router)
    {
        getProperties().key = "routing";
        DataModelNode out = new DataModelNode("out");
        for (Slot slot : router.getRouteSlots()) {
            out.addChild(new OutputItem(slot, router), false);
        }
        addChild(out, false);
    }
}
