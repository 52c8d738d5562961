/*
 * Insert point on a track: it holds an on switch and the return endpoint, and resolves routes
 * through the host's linker for its track. setProcessor adds the endpoint as a child and attaches
 * a SendListener to its primary index. On each change the listener looks up the routed item, finds
 * the effect module it names in the host rack, and rebuilds an fx child that binds that module and
 * a slot number, or removes fx when nothing resolves. getSendInfo reads fx back, and getLinks
 * finds other inserts whose routes reach the same source.
 */
package blob.mixer13;

import blob.adapter2.DataAdapter;
import blob.track.Track;
import blob.traversal.RegisteredListener;
import blob.mixer37.MixerBase;
import blob.mixer34.BoundNode;
import blob.mixer34.ChangeListener;
import blob.mixer34.DataModelLeaf;
import blob.mixer34.DataModelNode;
import blob.mixer34.Node2;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.rack2.Module;
import blob.rack2.Rack;
import blob.routing17.ConsoleRouter;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.Match;
import blob.routing17.Range;
import blob.routing17.Routable;
import blob.routing17.TrackList;
import blob.scene3.Stored;
import blob.taps.TapPoint;
import blob.common.Pair;

import java.util.ArrayList;
import java.util.List;

public abstract class InsertSlot extends DataModelNode {

    /**
     * The track this insert belongs to; getRouteMap uses it to fetch this insert's route group.
     */
    public final Track rack;

    @Stored(key = "ins.on")
    public Model<Boolean> insertOn;

    public Endpoint processor;

    protected final MixerBase<?> host;

    public InsertSlot(Track rackNumber, MixerBase<?> host) {
        this.rack = rackNumber;
        this.host = host;
        getProperties().name = "Insert";
    }

    public final void setInsertOn(Model<Boolean> insertOn) {
        this.insertOn = insertOn;
        setParam(ParamKeys.on, insertOn);
    }

    public final void setProcessor(Endpoint processor) {
        this.processor = processor;
        blob.nodes2.Node2 properties = processor.getProperties();
        properties.key = "rtn";
        properties.category = 17;
        properties.order = 31;
        properties.clearSelectable().setStatic().setMirrored();
        addChild(processor, false);
        // processor is assigned above first, because the listener reads slot.processor each time
        // it refreshes.
        processor.getPrimaryIndex().addListener(new SendListener(this, host));
    }

    public abstract void handleEvent(Object object);

    public Routable[] getDescriptors() {
        return new Routable[0];
    }

    public TrackList<Item> getRouteMap() {
        return host.createLinker().getRouteGroupForPort(rack);
    }

    /** The tap position bound on this insert for the given point, or null when it has none. */
    public final Model<Integer> getTap(TapPoint point) {
        return getBinding(point.key);
    }

    /**
     * Resolves the pair in two lookups. The item's range (end, start) in list gives the source
     * endpoint, and that endpoint's own range, looked up in the router group with the endpoint's
     * group id, gives the target item. Returns null when either lookup fails or hits a selected
     * entry, or when the target's port already points at this insert.
     */
    public final RoutePair findConnection(Routable item, TrackList<Endpoint> list, ConsoleRouter router) {
        Range range = Routable.locationOf(item);
        Match<Endpoint> endpointMatch;
        if ((endpointMatch = list.findInGroup(range.end, range.start)) == null || endpointMatch.item.selected) {
            return null;
        }
        Range targetRange = Routable.locationOf((Routable) endpointMatch.item);
        Match<Item> itemMatch;
        if ((itemMatch = router.getRouteGroupAt(endpointMatch.group.id).findInGroup(targetRange.end, targetRange.start)) == null
                || itemMatch.item.selected) {
            return null;
        }
        if (itemMatch.item.portIndex != null) {
            if (itemMatch.item.portIndex.first == this) {
                return null;
            }
        }
        return new RoutePair(endpointMatch, itemMatch);
    }

    /**
     * Appends one item for each module of bank id, indexed by its position in the bank. The label
     * is name plus slotCount+1, so name FX with a module whose slotCount is 2 gives FX3. Each
     * item's kind refers to its module at level 0.
     */
    protected final void addSlots(int id, blob.routing17.Track<Item> information, String name) {
        List<Module<?>> list;
        int i = 0;
        for (list = host.effects.getBankModules(id); i < list.size(); i++) {
            Module device = list.get(i);
            Item item = new Item(i, name + (device.slotCount() + 1));
            item.kind = new Item.Level2(device, 0);
            information.children.add(item);
        }
    }

    /**
     * Only the second value decides the result: it is a pass-through when that value is 0 or
     * Integer.MIN_VALUE. For example, (5, 0) gives true and (5, 3) gives false.
     */
    protected boolean isPassThrough(Pair<Integer, Integer> uiRouting4) {
        if (uiRouting4.second.intValue() != 0
                && uiRouting4.second.intValue() != Integer.MIN_VALUE) {
            return false;
        }
        return true;
    }

    /**
     * Returns null when there is no fx child, or when its rack param is not a Module after any
     * BoundNode is unwrapped. The slot index comes from the slot binding on fx.
     */
    public final SendInfo getSendInfo() {
        Node2 node;
        if ((node = getChild("fx")) == null) {
            return null;
        }
        Node2 node2 = node.getChild(ParamKeys.RackParams.rack.name);
        if (node2 instanceof BoundNode) {
            node2 = ((BoundNode) node2).node;
        }
        if (!(node2 instanceof Module)) {
            return null;
        }
        Module module = (Module) node2;
        Model model = node.getBinding("slot");
        return new SendInfo(module, (Integer) model.getValue());
    }

    /**
     * Empty when this location has no route or its item is selected. Otherwise the item's kind,
     * plus the partner's kind for a Link, become the keys matched against other inserts.
     */
    public final List<SourceLink> getLinks(Range location) {
        Match<Item> match;
        if ((match = getRouteMap().findInGroup(location.end, location.start)) == null) {
            return new ArrayList<>();
        }
        if (match.item.selected) {
            return new ArrayList<>();
        }
        List<SourceLink> matches = new ArrayList<>();
        List<Item.Level2> kindKeys = new ArrayList<>();
        if (match.item.kind != null) {
            kindKeys.add(match.item.kind);
            if (match.item instanceof Item.Link) {
                Item.Level2 key = ((Item.Link) match.item).second.kind;
                if (key != null) {
                    kindKeys.add(key);
                }
            }
        }

        for (Track channel : host.channels) {
            for (InsertSlot slot : channel.getInserts()) {
                if (slot == this) {
                    // break only leaves this channel's inserts. Inserts after this one on the same
                    // track are skipped, but later tracks are still scanned.
                    break;
                }
                Range l1 = Routable.locationOf(slot.processor);
                Match<Item> mapResult;
                Item result2;
                if ((mapResult = slot.getRouteMap().findInGroup(l1.end, l1.start)) != null && (result2 = mapResult.item).kind != null) {
                    // A slot whose route has a kind matches a key with the same id when either
                    // side is root or both levels agree. It is added once for each matching key,
                    // so the same slot can appear twice.
                    for (Item.Level2 key : kindKeys) {
                        if (result2.kind.id == key.id
                            && (result2.kind.isRoot() || key.isRoot()
                                || result2.kind.level == key.level)) {
                            matches.add(new SourceLink(channel, slot));
                        }
                    }
                } else {
                    // Without a routed kind, the slot matches on its raw location: the same end
                    // and start, or, for a Link, an end equal to the partner's index and the same
                    // start.
                    if (l1.end == location.end && l1.start == location.start) {
                        matches.add(new SourceLink(channel, slot));
                    }
                    if (match.item instanceof Item.Link) {
                        if (l1.end == ((Item.Link) match.item).second.index && l1.start == location.start) {
                            matches.add(new SourceLink(channel, slot));
                        }
                    }
                }
            }
        }

        return matches;
    }

    public static final class RoutePair {
        public final Match<Endpoint> sourceEnd;
        public final Match<Item> targetEnd;

        public RoutePair(Match<Endpoint> sourceEnd, Match<Item> targetEnd) {
            this.sourceEnd = sourceEnd;
            this.targetEnd = targetEnd;
        }
    }

    public static final class SendInfo {
        public final Module<?> target;
        public final int slotIndex;

        public SendInfo(Module<?> device, int index) {
            this.target = device;
            this.slotIndex = index;
        }
    }

    public static final class SourceLink {
        public final Track rackOwner;
        public final InsertSlot linkedSlot;

        public SourceLink(Track owner, InsertSlot linkedSlot) {
            this.rackOwner = owner;
            this.linkedSlot = linkedSlot;
        }
    }

    /**
     * Keeps the insert's fx child in step with its processor's route. It listens both to the
     * primary index and, through lastRequest, to the source module's path in the rack.
     */
    static final class SendListener implements DataListener, ChangeListener {

        private final InsertSlot slot;
        private final MixerBase<?> listenerHost;
        private RegisteredListener lastRequest;

        private SendListener(InsertSlot slot, MixerBase<?> host) {
            this.slot = slot;
            this.listenerHost = host;
        }

        private void refreshRoute() {
            Endpoint node = slot.processor;
            TrackList<Item> linker = slot.getRouteMap();

            int sourcePort;
            sourcePort = node.getPrimaryIndex().getValue();
            Match<Item> sourceEndMatch;
            Model<Integer> sourceGroup;
            // With a secondary index the item is looked up in that group; otherwise it is looked
            // up by port alone.
            if ((sourceGroup = node.getSecondaryIndex()) != null) {
                sourceEndMatch = linker.findInGroup(sourcePort, sourceGroup.getValue());
            } else {
                sourceEndMatch = linker.findItem(sourcePort);
            }
            if (sourceEndMatch == null) {
                clearRoute();
                return;
            }
            Item.Level2 deviceRef;
            if ((deviceRef = sourceEndMatch.item.kind) == null) {
                clearRoute();
                return;
            }
            Module source = (Module) listenerHost.effects.modules.get(deviceRef.id);
            // The device used is the module at the source's rack number, and a negative level
            // becomes slot 0.
            int deviceIndex = source.rackNumber();
            int slotIndex = Math.max(0, deviceRef.level);
            Rack rack;
            Module device = (Module) (rack = slot.host.effects).modules.get(deviceIndex);
            DataModelNode track = slot.getNode("fx");
            Model slotValue = track.getBinding("slot");
            BoundNode node2;
            // If fx already binds this device and slot, nothing is rebuilt and the current
            // registration stays.
            if ((node2 = track.getParam(ParamKeys.RackParams.rack)) != null
                    && node2.node == device && slotValue != null && ((Integer) slotValue.getValue()) == slotIndex) {
                return;
            }
            // Only one source registration is held, so the previous one is dropped before the new
            // source is registered.
            if (lastRequest != null) {
                lastRequest.unregister();
            }
            // Watch the source module so the route is rebuilt when it changes
            lastRequest = new RegisteredListener(((DataModelLeaf) source).getPath(), this);
            lastRequest.register(rack);
            DataModelNode updated;
            (updated = new DataModelNode()).getProperties().key = "fx";
            updated.addNode(new BoundNode(device), ParamKeys.RackParams.rack);
            // The slot value is a fixed adapter, hidden and disabled, so it changes only when the
            // listener rebuilds fx.
            updated.setParam("slot", DataAdapter.of(slotIndex)).clearVisible().setEnabled(false);
            slot.addChild(updated, true);
        }

        @Override
        public final void onValueChanged(Node2 source, String path, Object change) {
            refreshRoute();
        }

        /**
         * Drops the registration and removes fx, after which getSendInfo returns null.
         */
        private void clearRoute() {
            if (lastRequest != null) {
                lastRequest.unregister();
            }
            slot.removeChild("fx", true);
        }

        @Override
        public final void dataChanged(Object property, Object newValue) {
            refreshRoute();
        }
    }
}
