/*
 * Builds the mixer's routing model and links device values to channel routing. The constructor
 * fills channelGroups with ChannelRoute inputs, slots with Endpoint outputs sized from the
 * PhonesSettings model, and localRoutes. It then binds every ChannelRoute and attaches a
 * RouteChangeListener to the primary index of each channel's first source group. When that index
 * changes, computeRange turns the channel and the new value into a group id and a route index, and
 * the matching ChannelRoute receives bindSource. Device routes come in through applyRoute, which
 * picks an Endpoint by number. The getRoute methods build menu lists whose side-1 or R items carry
 * bit 31.
 */
package blob.iorouting;

import blob.common.Pair;
import blob.mixer37.MixerBase;
import blob.phones.PhonesSettings;
import blob.commands2.ResponseCommands;
import blob.mixer14.Channel;
import blob.model3.DataListener;
import blob.routing17.ConnectorType;
import blob.routing17.ConsoleRouter;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.Routable;
import blob.routing17.RouteBuilder;
import blob.routing17.Snapshot;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.settings.AppSettings;
import blob.vsc.VirtualSoundcheck;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class InputOutputRouter extends ConsoleRouter.AbstractConsoleRouter<MixerBase<?>> {

    /**
     * Input route groups looked up by id: Analog is 1, Bluetooth 21 and SD/USB 2. The ids returned
     * by computeRange are matched against these.
     */
    protected final TrackList<ChannelRoute> channelGroups;
    private final TrackList<Item> localRoutes;
    /**
     * Output endpoint groups with ids 0, 2 and 1, added in that order. applyRoute finds them by
     * id, not by position.
     */
    private final TrackList<Endpoint> slots = new TrackList<>();

    public InputOutputRouter(final MixerBase<?> device, ResponseCommands commands) {
        super(device);
        this.localRoutes = buildLocalGroups();
        this.channelGroups = new TrackList<>();
        Track group;
        List carriers;

        group = new Track<>("Analog", 1);
        this.channelGroups.add(group);
        carriers = group.children;

        int i;
        for (i = 0; i < 16; i++){
            String string = "XLR ".concat(String.valueOf(i + 1));

            carriers.add(new ChannelRoute(i, string));
        }

        // Analog holds indices 0 to 15 and then 24 to 27, so route indices 16 to 23 match nothing.
        carriers.add(new ChannelRoute(24, "St1 L"));
        carriers.add(new ChannelRoute(25, "St1 R"));
        carriers.add(new ChannelRoute(26, "St2 L"));
        carriers.add(new ChannelRoute(27, "St2 R"));
        group = new Track<>("Bluetooth", 21, "BT");
        group.children.add(new ChannelRoute(0, "L"));
        group.children.add(new ChannelRoute(1, "R"));
        this.channelGroups.add(group);

        group = new Track<>("SD/USB", 2, "D");
        this.channelGroups.add(group);
        carriers = group.children;

        for (i = 0; i < 24; i++){
            String string = String.valueOf(i + 1);

            carriers.add(new ChannelRoute(i, string));
        }

        group = new Track<>("USB/SD", 0);
        carriers = group.children;

        // Two endpoints per row, numbered upward from 5136. applyRoute maps 5136 to 5143 back to
        // positions 0 to 7 of this group.
        for (i = 0; i < ((PhonesSettings) device.model).rows << 1; i++) {
            String tag = String.valueOf(i + 17);
            int index, type;

            index = 5136 + i;
            type = 0;
            carriers.add(Endpoint.create(index, tag, type, 0));
        }

        this.slots.add(group);
        group = new Track<>("Alt out", 2);
        carriers = group.children;

        // One endpoint per mode step, tagged ALT A, ALT B and so on, numbered upward from 4878.
        for (i = 0; i < ((PhonesSettings) device.model).mode; i++) {
            String tag = "ALT ".concat(String.valueOf(((char) (i + 65))));
            int index, type;

            index = 4878 + i;
            type = 0;
            carriers.add(Endpoint.create(index, tag, type, 0));
        }

        this.slots.add(group);
        group = new Track<>("Headphone", 1);
        carriers = group.children;

        // Each headphone entry gives an L and an R endpoint on consecutive numbers: entry 0 gets
        // 4880 and 4881, and entry 1 gets 4882 and 4883.
        for(i = 0; i < ((PhonesSettings) device.model).phones.length; i++) {
            String tag = "Phones ".concat(String.valueOf(i + 1));
            int index, type;

            index = 4880 + (i << 1);
            type = 0;
            carriers.add(Endpoint.create(index, tag + " L", type, 0));
            carriers.add(Endpoint.create(4881 + (i << 1), tag + " R", 0, 0));
        }

        this.slots.add(group);

        // Binding comes after every group is built, because bind reads the group's id to form each
        // route's key.
        for (Track<ChannelRoute> t : this.channelGroups) {
            Iterator<ChannelRoute> routes = t.children.iterator();

            while(routes.hasNext()) {
                ChannelRoute c = routes.next();
                c.bind(t, device);
            }
        }

        for (blob.track.Track channel : device.channels) {
            if (channel.config.sources.length != 0) {
                Routable router = channel.config.sources[0].getFirstGroup();
                router.getPrimaryIndex().addListener(new RouteChangeListener(channel));
            }
        }
    }

    /**
     * Writes bus to the primary index and channel to the secondary index, passing null as the
     * value argument; the listeners in RoutingController return early on a null value. Example:
     * bus 12 with channel 3 becomes primary 11, and secondary 3 with bit 31 set.
     */
    public static void applySlotValue(Endpoint endpoint, int bus, int channel) {
        // buses 8, 12 and 15 are folded onto the preceding bus with the high bit set
        if (bus == 8|| bus == 15 || bus == 12) {
            channel |= 1 << 31;
            bus -= 1;
        }

        endpoint.getPrimaryIndex().setValue(bus, null);
        endpoint.getSecondaryIndex().setValue(channel, null);
    }

    /**
     * Subtracts each range's start from the number to get a position: 5136 to 5143 use group 0,
     * 4880 to 4883 group 1 and 4878 to 4879 group 2, so 5139 selects position 3 of group 0.
     * Numbers outside these ranges, and positions past the group's size, are ignored.
     */
    final void applyRoute(int x, int bus, int channel) {
        Track<Endpoint> targets;
        int index;

        if (x >= 5136 && x <= 5143) {
            targets = this.slots.findById(0);
            index = x - 5136;

            if (index >= targets.children.size()) {
                return;
            }

            applySlotValue(targets.children.get(index), bus, channel);
        } else if (x >= 4880 && x <= 4883) {
            targets = this.slots.findById(1);
            index = x - 4880;

            if (index >= targets.children.size()) {
                return;
            }

            applySlotValue(targets.children.get(index), bus, channel);
        } else if (x >= 4878 && x <= 4879) {
            targets = this.slots.findById(2);
            index = x - 4878;

            if (index >= targets.children.size()) {
                return;
            }

            applySlotValue(targets.children.get(index), bus, channel);
        }
    }

    @Override
    public final VirtualSoundcheck createHandler(final MixerBase<?> device, final AppSettings settings) {
        return null;
    }

    /**
     * Analog (1) and Bluetooth (21) get (0, 0), and any other id, such as SD/USB (2), gets (0, 1).
     * ChannelRoute writes first to the secondary index and second to the primary index.
     */
    public static Pair<Integer, Integer> getDefaultRange(int id) {
        return (id == 1 || id == 21) ? new Pair<>(0, 0) : new Pair<>(0, 1);
    }

    /**
     * One Local group with the leaf items 0 Analog and 1 SD/USB. getRouteGroup returns it for
     * every type.
     */
    private static TrackList<Item> buildLocalGroups() {
        TrackList<Item> mixGroups = new TrackList<>();
        Track<Item> group;
        List<Item> carriers;
        Item action;

        group = new Track<>("Local", 0);
        carriers = group.children;
        action = new Item(0, "Analog");
        action.leaf = true;
        carriers.add(action);
        carriers = group.children;
        action = new Item(1, "SD/USB");
        action.leaf = true;
        carriers.add(action);
        mixGroups.add(group);

        return mixGroups;
    }

    public final Pair<Integer, Integer> getRange(blob.track.Track channel, int group) {
        return computeRange(channel, group, this.device);
    }

    /**
     * Three slots, each paired with a connector type: SD card, TRS, then headphones.
     */
    @Override
    public final Snapshot.Slot[] getRouteSlots() {
        List<Snapshot.Slot> slots = new ArrayList<>();
        slots.add(this.createSlot(0, 0, ConnectorType.SD_CARD));
        slots.add(this.createSlot(2, 1, ConnectorType.TRS));
        slots.add(this.createSlot(1, 2, ConnectorType.HEADPHONES));

        Snapshot.Slot[] result = slots.toArray(new Snapshot.Slot[0]);

        return result;
    }

    /**
     * Type 0 gives the channel-out and FX return lists. Types 1 and 2 give the mix and listen
     * lists, with 57 and 0 as the listen index, and any other type gives null.
     */
    @Override
    public final TrackList<Item> getRouteGroupAt(int type) {
        if (type == 0) {
            return this.buildMixGroups();
        } else if (type == 1) {
            return this.buildGroups(57);
        } else {
            return type == 2 ? this.buildGroups(0) : null;
        }
    }

    /**
     * A new list is built on each call: a None item with index 0, group 7 with the mix and main
     * sends, and group 11 whose L item is n and whose R item is n with bit 31 set. With n = 57
     * these are 57 and 57 | 0x80000000.
     */
    private TrackList<Item> buildGroups(int n){
        TrackList<Item> mixGroups = new TrackList<>();
        Track<Item> group;
        List<Item> carriers;

        group = new Track<>("None", 0);
        group.children.add(new Item(0, "None"));
        mixGroups.add(group);
        group = new Track<>("Mixes", 7, "Mix");
        mixGroups.add(group);
        addSendGroup(group, this.device, this.device.model.mixType);
        addSendGroup(group, this.device, this.device.model.mainType);
        group = new Track<>("Listen", 11, "");
        carriers = group.children;
        Item action;

        action = new Item(n, "L");
        carriers.add(action);
        action = new Item(n | (1 << 31), "R");
        carriers.add(action);
        mixGroups.add(group);

        return mixGroups;
    }

    /**
     * A new list is built on each call, and findNeighbor calls it on every lookup. Group 7
     * collects the mix sends, the main sends and a block built from sendBlock; group 14 collects
     * the FX returns.
     */
    public final TrackList<Item> buildMixGroups() {
        TrackList<Item> mixGroups = new TrackList<>();
        Track<Item> group;
        group = new Track<>("Ch out", 7, "Mix");
        mixGroups.add(group);
        addSendGroup(group, this.device, this.device.model.mixType);
        addSendGroup(group, this.device, this.device.model.mainType);
        Channel block = new Channel(this.device.model.sendBlock);
        // The block built from sendBlock has its length set to 2 before its sends are added.
        block.length = 2;
        addSendGroup(group, this.device, block);
        group = new Track<>("FX Rtn", 14, "FX");
        mixGroups.add(group);

        // FX return ids use the channel's own index, with bit 31 set for side 1, so a side-1
        // return at index 3 gets 3 | 0x80000000.
        RouteBuilder.collectRoutes(group, this.device, this.device.model.fxReturnType, (channel) -> {
            int id = channel.index;
            if (channel.side == 1) {
                id |= 1 << 31;
            }

            return id;
        });

        return mixGroups;
    }

    /**
     * Uses the same side rule as the FX lambda, but the id comes from each channel's source route
     * index.
     */
    private static void addSendGroup(Track<Item> carrier, MixerBase<?> device, Channel descriptor) {
        RouteBuilder.collectRoutes(carrier, device, descriptor, (channel) -> {
            int id = channel.source.route.index;
            if (channel.side == 1) {
                id |= 1 << 31;
            }

            return id;
        });
    }

    /**
     * Returns (group id, route index). idx0 is the slot's position inside its owner block, and
     * only block number 1 is remapped. For group 0 in that block, the last slot maps to Bluetooth
     * (21, 0) and the others to Analog 24 + 2·idx0, so idx0 1 gives (1, 26), St2 L. In every other
     * case the route index is kept with type 1, 2 or 0, and type 0 matches no channelGroups id.
     */
    public static Pair<Integer, Integer> computeRange(final blob.track.Track slot, int group, MixerBase<?> device) {
        int type = 0;
        boolean isFirstBlock = slot.route.owner.number == 1;
        boolean isLastBlock = false;
        int idx0 = slot.route.index - slot.route.owner.start;

        if (idx0 == slot.route.owner.length - 1) {
            isLastBlock = true;
        }

        if (group == 0) {
            type = 1;

            if (isFirstBlock) {
                if (isLastBlock) {
                    return new Pair<>(21, 0);
                }

                return new Pair<>(type, 24 + (idx0 << 1));
            }
        } else if (group == 1) {
            type = 2;

            if (isFirstBlock) {
                // Counts the disabled send channels ahead of this slot, or all of them if the slot
                // is not in the send block. With an aux length of 8, idx0 of 3 and one disabled
                // channel ahead, the result is 8 + ((3 - 1) << 1) = 12.
                int skipped = 0;
                int idx1 = device.model.sendBlock.start;

                for (int i = 0; i < device.model.sendBlock.length; i++) {
                    blob.track.Track c = device.channels[idx1 + i];

                    if (c == slot) {
                        break;
                    }

                    if (!c.isEnabled()) {
                        skipped++;
                    }
                }

                return new Pair<>(type, device.model.auxBlock.length + ((idx0 - skipped) << 1));
            }
        }

        return new Pair<>(type, slot.route.index);
    }

    @Override
    public final TrackList<Item> getRouteGroup(int type) {
        return this.localRoutes;
    }

    @Override
    public final boolean isRoutingEnabled() {
        return false;
    }

    @Override
    public final TrackList<Endpoint> getTargets() {
        return this.slots;
    }

    @Override
    public final Snapshot.Tag[] getRouteTypes() {
        Snapshot.Tag[] types = new Snapshot.Tag[]{new Snapshot.Tag(0, "Input")};

        return types;
    }

    /**
     * One instance per channel. It treats the sender as the new primary index value and passes it
     * to getRange as the group.
     */
    final class RouteChangeListener implements DataListener {
        final blob.track.Track channel;

        RouteChangeListener(blob.track.Track channel) {
            this.channel = channel;
        }

        private void onChange(Integer id, Object value) {
            // A null value argument is ignored, so writes that pass null never rebind a route.
            if (value == null) {
                return;
            }

            Pair<Integer, Integer> range = InputOutputRouter.this.getRange(this.channel, id);
            int n, index;

            n = range.first;
            index = range.second;

            // Only the first ChannelRoute with a matching group id and index is bound. A miss,
            // such as type 0 or Analog index 30, does nothing.
            for (Track<ChannelRoute> g : InputOutputRouter.this.channelGroups) {
                if (g.id == n) {
                    for (ChannelRoute r : g.children) {
                        if (r.index == index) {
                            r.bindSource(this.channel);

                            return;
                        }
                    }
                }
            }
        }

        @Override
        public final void dataChanged(Object sender, Object value) {
            onChange((Integer) sender, value);
        }
    }
}
