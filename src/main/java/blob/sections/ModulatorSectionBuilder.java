/*
 * Builds four insert slots that share one on switch, each with an integer source parameter at its
 * own output path. Each slot listens to its source. On a change with a non-null extra, applySlot
 * finds the chosen route item and walks the console router's targets for this slot. Routes from
 * that source get the slot's route group index, and other routes whose source item belongs to this
 * slot are notified. getRouteMap offers a selected None entry first, then the router's premium
 * options.
 */
package blob.sections;

import blob.mixer13.AbstractModule;
import blob.mixer13.InsertSlot;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.modules2.ModuleController;
import blob.routing16.RoutingOptions;
import blob.routing17.ConsoleRouter;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.Match;
import blob.routing17.Range;
import blob.routing17.Routable;
import blob.routing17.TrackList;
import blob.track.Track;

import java.util.Iterator;

/**
 * Builds modulator slots for the channel.
 */
public final class ModulatorSectionBuilder extends AbstractModule<InsertSlot[], ModuleController> {

    public ModulatorSectionBuilder(ModuleController host) {
        super(host);
    }

    public final InsertSlot[] build() {
        final InsertSlot[] slots = new InsertSlot[4];
        // One enabled switch is shared by all four slots.
        final Model<Boolean> enabled = boolParam(factory.pathBuilder.getTerminator(), false);
        for (int i = 0; i < slots.length; i++) {
            final ModulatorSlot slot = new ModulatorSlot(factory.output, context);
            slot.setInsertOn(enabled);
            // Each slot's source is registered with the registry and then wrapped as the slot's
            // processor endpoint.
            final Model<Integer> source = paramSource.forInt(factory.pathBuilder.aesOutputSourcePath(i), 0);
            registry.addHandler(source);
            slot.setProcessor(new Endpoint(source, null, ""));
            source.addListener((DataListener) slot);
            slots[i] = slot;
        }
        return slots;
    }

    static final class ModulatorSlot extends InsertSlot implements DataListener {

        public ModulatorSlot(Track track, MixerBase<?> host) {
            super(track, host);
        }

        private void applySlot(Integer value, Object extra) {
            // Changes notified with a null extra are not passed on to other routes.
            if (extra == null) {
                return;
            }
            final ConsoleRouter routing = host.createLinker();
            final Item point = getRouteGroup();
            // With no route group item owned by this slot there is no index to write.
            if (point == null) {
                return;
            }
            // The value is matched against getRouteMap, where the None item is built with 0.
            final Match<Item> entry = getRouteMap().findItem(value.intValue());
            if (entry == null) {
                return;
            }
            final Item.Level2 address = entry.item.kind;
            for (blob.routing17.Track<Endpoint> group : routing.findTargetsFor(this)) {
                final TrackList<Item> sources = routing.getRouteGroupAt(group.id);
                for (Iterator iterator = group.children.iterator(); iterator.hasNext();) {
                    final Endpoint route = (Endpoint) iterator.next();
                    // Routes already selected are skipped.
                    if (route.selected) {
                        continue;
                    }
                    // a route from the selected source takes the value directly
                    if (address != null && route.kind != null && route.kind.id == address.id && route.kind.level == address.level) {
                        route.getPrimaryIndex().setValue(Integer.valueOf(point.index), extra);
                        continue;
                    }
                    // Other routes are resolved through their range to a source item, and only
                    // routes whose port belongs to this slot are notified.
                    final Range endpoint = Routable.locationOf(route);
                    final Match<Item> match = sources.findInGroup(endpoint.end, endpoint.start);
                    if (match != null && match.item.portIndex != null && match.item.portIndex.first == this) {
                        routing.notifyEndpoints(route, extra);
                    }
                }
            }
        }

        @Override
        public final void handleEvent(Object extra) {
            // Re-notifies the processor endpoint, passing this slot as the extra.
            host.createLinker().notifyEndpoints(processor, this);
        }

        private Item getRouteGroup() {
            // Scans route group 1 for the first item whose port owner is this slot, returning null
            // if none matches.
            final Iterator groups = host.createLinker().getRouteGroupAt(1).iterator();
            while (groups.hasNext()) {
                for (Iterator entries = ((blob.routing17.Track) groups.next()).children.iterator(); entries.hasNext();) {
                    final Item source = (Item) entries.next();
                    if (source.portIndex != null && source.portIndex.first == this) {
                        return source;
                    }
                }
            }
            return null;
        }

        @Override
        public final TrackList<Item> getRouteMap() {
            // A new list is built on each call, with the None group added before the premium
            // options.
            final TrackList<Item> list = new TrackList<>();
            final blob.routing17.Track<Item> unassignedGroup = new blob.routing17.Track<>("None", 0);
            final Item none = new Item(0, "None");
            none.selected = true;
            unassignedGroup.children.add(none);
            list.add(unassignedGroup);
            ((RoutingOptions) host.createLinker()).addPremiumOptions(list);
            return list;
        }

        @Override
        public final void dataChanged(Object t, Object value) {
            // t is the new source value and value is the extra that applySlot checks.
            applySlot((Integer) t, value);
        }

    }

}
