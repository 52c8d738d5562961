package blob.sections;

import blob.mixer13.AbstractModule;
import blob.mixer13.InsertSlot;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.modules2.ModuleController;
import blob.routing17.Endpoint;
import blob.routing17.GroupEntry;
import blob.routing17.GroupList;
import blob.routing17.PatchGroup;
import blob.routing17.PatchPoint;
import blob.routing17.PatchRouting;
import blob.routing17.Routable;
import blob.routing17.SourcePoint;
import blob.routingmodel.RoutingModel;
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
        // Four modulator slots share one enabled switch; each has its own source parameter.
        final InsertSlot[] slots = new InsertSlot[4];
        final Model<Boolean> enabled = boolParam(factory.pathBuilder.getTerminator(), false);
        for (int i = 0; i < slots.length; i++) {
            final ModulatorSlot slot = new ModulatorSlot(factory.output, context);
            slot.setInsertOn(enabled);
            final Model<Integer> source = paramSource.forInt(factory.pathBuilder.aesOutputSourcePath(i), 0);
            registry.addHandler(source);
            slot.setProcessor(new PatchPoint(source, null, ""));
            source.addListener((DataListener) slot);
            slots[i] = slot;
        }
        return slots;
    }

    static final class ModulatorSlot extends InsertSlot implements DataListener {

        public ModulatorSlot(Track track, MixerBase<?> host) {
            super(track, host);
        }

        /**
         * Changes without extra data are ignored, as are slots not found in route group 1 and
         * values not in the source list.
         */
        private void applySlot(Integer value, Object extra) {
            if (extra == null) {
                return;
            }
            final PatchRouting routing = host.getRouting();
            final SourcePoint point = getRouteGroup();
            if (point == null) {
                return;
            }
            final GroupEntry entry = getParallelGroup().findByValue(value.intValue());
            if (entry == null) {
                return;
            }
            final SourcePoint.Address address = entry.source.address;
            // Routes from the selected source get this slot's point value directly; other routes
            // are reapplied only when their matched source is bound to this slot. Placeholder
            // routes are skipped.
            for (PatchGroup group : routing.groupsOf(this)) {
                final GroupList sources = routing.groupsOf(group.id);
                for (Iterator iterator = group.entries.iterator(); iterator.hasNext();) {
                    final PatchPoint route = (PatchPoint) iterator.next();
                    if (route.placeholder) {
                        continue;
                    }
                    // a route from the selected source takes the value directly
                    if (address != null && route.address != null && route.address.group == address.group && route.address.index == address.index) {
                        route.getModel().setValue(Integer.valueOf(point.value), extra);
                        continue;
                    }
                    final Endpoint endpoint = Routable.endpointOf(route);
                    final GroupEntry match = sources.findByAddress(endpoint.groupId, endpoint.entryId);
                    if (match != null && match.source.binding != null && match.source.binding.slot == this) {
                        routing.apply(route, extra);
                    }
                }
            }
        }

        @Override
        public final void handleEvent(Object extra) {
            host.getRouting().apply(route, this);
        }

        private SourcePoint getRouteGroup() {
            final Iterator groups = host.getRouting().groupsOf(1).iterator();
            while (groups.hasNext()) {
                for (Iterator entries = ((PatchGroup) groups.next()).entries.iterator(); entries.hasNext();) {
                    final SourcePoint source = (SourcePoint) entries.next();
                    if (source.binding != null && source.binding.slot == this) {
                        return source;
                    }
                }
            }
            return null;
        }

        /**
         * Built fresh on each call, with a placeholder "None" entry at value 0 placed before the
         * mixer's sources.
         */
        @Override
        public final GroupList<SourcePoint> getParallelGroup() {
            final GroupList list = new GroupList<>();
            final PatchGroup unassignedGroup = new PatchGroup<>("None", 0);
            final SourcePoint none = new SourcePoint(0, "None");
            none.placeholder = true;
            unassignedGroup.entries.add(none);
            list.add(unassignedGroup);
            ((RoutingModel) host.getRouting()).appendSources(list);
            return list;
        }

        @Override
        public final void dataChanged(Object t, Object value) {
            applySlot((Integer) t, value);
        }

    }

}
