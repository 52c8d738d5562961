/*
 * Builds the source and destination trees for a console's signal routing and answers the router's
 * queries from them. The constructor fills `sources` from the input count and fixed port counts.
 * It then fills `destinations` from fixed port groups, the session's channels and its effect
 * banks; getRouteGroup and getTargets hand out these same two lists. Device-reported routes land
 * on destination endpoints through applyValue. Local route edits are spread across linked ports by
 * onRouteBegin, whose validators are keyed on group ids 20 and 22, the FX Rtn and FX groups.
 */
package blob.routing6;

import blob.format.Formats;
import blob.mixer37.MixerBase;
import blob.mixer13.InsertSlot;
import blob.mixer13.SignalGroupSink;
import blob.mixer14.Channel;
import blob.rack2.Module;
import blob.rack2.ModuleBank;
import blob.rack4.Rack;
import blob.routing17.ConnectorType;
import blob.routing17.ConsoleRouter;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.Match;
import blob.routing17.Range;
import blob.routing17.Routable;
import blob.routing17.RouteBuilder;
import blob.routing17.RoutePair;
import blob.routing17.Snapshot;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.routing18.RoutingEntry;
import blob.routing18.RoutingTable;
import blob.mixer.session.ProjectSession;
import blob.sync4.SyncPlanner;
import blob.common.Pair;

import java.util.List;

public final class SignalRouter extends ConsoleRouter.AbstractConsoleRouter<MixerBase<?>> {
    /**
     * Source groups built once by buildSources; getRouteGroup returns this list for any argument,
     * and getRouteGroupForPort reuses its group objects.
     */
    public final TrackList<Item> sources;
    /**
     * Number of Local destination endpoints; getParallelGroup sizes the Local group from it.
     */
    public final int localCount;

    /**
     * Destination groups filled by getParallelGroup. Their ids (Local 1, SLink 3, USB 4, Dante 5,
     * channels 6, FX 22) differ from the source ids for the same ports, and getRouteSlots refers
     * to these destination ids.
     */
    private final TrackList<Endpoint> destinations = new TrackList<>();

    public SignalRouter(int nInputs, int nOutputs, ProjectSession device) {
        super(device);
        // Assigned before getParallelGroup runs below, because that method reads it.
        this.localCount = nOutputs;

        sources = buildSources(nInputs);
        getParallelGroup();
    }

    /**
     * The group given by slot and the endpoint v1 within it select the destination; an unknown
     * pair is ignored. MixerCallback.onRoute passes (targetIndex, routeType, slot, targetGroup),
     * so the endpoint's secondary index receives the incoming slot and its primary index the
     * target group.
     */
    public final void applyValue(int v1, int slot, int target, int strip) {
        final Match entry;
        if ((entry = destinations.findInGroup(slot, v1)) == null) {
            return;
        }
        final Endpoint node = (Endpoint) entry.item;
        applyRoute(node, target, strip);
    }

    /**
     * Secondary is written before primary because SignalSourceMultiplexer listens only on the
     * primary index, so its listener reads the new secondary value together with the new primary
     * one. Both writes pass null as the second setValue argument.
     */
    public static void applyRoute(Endpoint entry, int target, int slot) {
        entry.getSecondaryIndex().setValue(Integer.valueOf(target), null);
        entry.getPrimaryIndex().setValue(Integer.valueOf(slot), null);
    }

    /**
     * Builds None (id 0), Local (1), SLink (2, 128 ports), USB (3, 32 ports), Dante (4, 16 ports)
     * and SigGen (18). Indices restart at 0 in every group, and labels are the 1-based index in
     * two digits, so SLink index 0 is labelled Formats.twoDigits(1).
     */
    private static TrackList<Item> buildSources(int nInputs) {
        TrackList<Item> out;
        Track<Item> band;
        band = new Track<>("None", 0);
        out = new TrackList<>();

        Item item_0, item;
        item_0 = new Item(0, "None");
        item_0.leaf = true;
        item_0.selected = true;
        item = item_0;
        band.children.add(item);
        out.add(band);

        final Track<Item> main;
        int index;
        main = new Track<>("Local", 1, "Lcl");
        index = 0;


        // Local inputs take indices 0 to nInputs-1; with nInputs of 16 the last one is index 15.
        for (int idx = 0; idx < nInputs; idx++) {
            final String label;
            label = Formats.twoDigits(idx+1);

            Item e;
            e = new Item(index++, label);

            main.children.add(e);
        }

        Item stack1, stack2;
        // The stereo inputs use fixed indices whatever nInputs is: St 1 L 32, St 1 R 33, St 2 L
        // 34, St 2 R 35. Talk then takes 36.
        index = 32;
        for (int i = 0; i < 2; i++) {
            final String label;
            label = "St " + (i + 1);

            stack1 = new Item(index++, label + " L");

            main.children.add(stack1);

            stack2 = new Item(index++, label + " R");

            main.children.add(stack2);
        }

        Item item1;
        item1 = new Item(36, "Talk");
        item1.leaf = true;
        item = item1;
        main.children.add(item);
        out.add(main);




        final Track<Item>[] cols;
        cols = new Track[]{
                new Track<>("SLink", 2, "SL"),
                new Track<>("USB", 3, "USB"),
                new Track<>("Dante", 4, "Dante"),
        };

        Item cn;
        int nPorts3, k;
        // nPorts3 and k are reset before each group, so every group counts from index 0.
        nPorts3 = 128;
        k = 0;
        for (int m1 = 0; m1 < nPorts3; m1++) {
            cn = new Item(k++, Formats.twoDigits(m1 + 1));

            cols[0].children.add(cn);
        }

        out.add(cols[0]);

        nPorts3 = 32;
        k = 0;
        for (int m1 = 0; m1 < nPorts3; m1++) {
            cn = new Item(k++, Formats.twoDigits(m1 + 1));

            cols[1].children.add(cn);
        }

        out.add(cols[1]);

        nPorts3 = 16;
        k = 0;
        for (int m1 = 0; m1 < nPorts3; m1++) {
            cn = new Item(k++, Formats.twoDigits(m1 + 1));

            cols[2].children.add(cn);
        }

        out.add(cols[2]);


        final Track<Item> track;
        // SigGen (id 18) is left out of the lists that getRouteGroupForPort returns.
        track = new Track<>("SigGen", 18);

        Item item_1;
        item_1 = new Item(0, "SigGen");
        item_1.leaf = true;
        item = item_1;
        track.children.add(item);

        out.add(track);

        return out;
    }



    /**
     * Creates the destination groups
     *
     */
    private void getParallelGroup() {

        // Every destination group is collapsed except the unnamed channel group (id 6). Each port
        // endpoint takes the loop index as its index and the 1-based two-digit label.
        Track<Endpoint> th;
        Endpoint entryX;

        th = new Track<>("Local", 1, "Lcl");
        th.collapsed = true;

        for (int i = 0; i < localCount; i++) {
            entryX = Endpoint.create(
                    i, Formats.twoDigits(i+1),
                    0, 0
            );
            th.children.add(entryX);
        }

        destinations.add(th);

        th = new Track<>("SLink", 3, "SL");
        th.collapsed = true;


        for (int i = 0; i < 128; i++) {
            entryX = Endpoint.create(
                    i, Formats.twoDigits(i+1),
                    0, 0
            );
            th.children.add(entryX);
        }

        destinations.add(th);

        th = new Track<>("USB", 4, "USB");
        th.collapsed = true;

        // USB and Dante endpoints are created with 10 and their own index as the last two
        // arguments, where Local and SLink use 0 and 0.
        for (int i = 0; i < 32; i++) {
            entryX = Endpoint.create(
                    i, Formats.twoDigits(i+1),
                    10, i
            );
            th.children.add(entryX);
        }

        destinations.add(th);

        th = new Track<>("Dante", 5, "Dante");
        th.collapsed = true;

        for (int i = 0; i < 16; i++) {
            entryX = Endpoint.create(
                    i, Formats.twoDigits(i+1),
                    10, i
            );
            th.children.add(entryX);
        }

        destinations.add(th);


        Track<Endpoint> th2;

        // Holds one endpoint per channel that has a sink, followed by one endpoint per FX return
        // channel. Each channel endpoint is handed the primary and secondary index objects of that
        // channel's first sink group.
        th2 = new Track<>("", 6);


        Endpoint endpoint;
        for (blob.track.Track track : device.channels) {

            SignalGroupSink[] sinks;

            // A channel with no sinks has no first group to read, so it is skipped.
            if ((sinks = track.config.sources).length == 0) continue;

            final Routable h2;
            h2 = sinks[0].getFirstGroup();

            endpoint = new Endpoint(
                    track.route.index, h2.getPrimaryIndex(), h2.getSecondaryIndex(), ""
            );

            th2.children.add(endpoint);
        }

        for (blob.track.Track fe : device.channelsInBlock(device.model.fxReturnType)) {
            endpoint = Endpoint.create(
                    fe.route.index, "",
                    0, 0
            );
            th2.children.add(endpoint);
        }

        destinations.add(th2);


        // This FX group's id 22 is the one that getTargetGroup, sendRoute and onRouteBegin look
        // up. Each effect bank adds its rackView as an endpoint.
        th2 = new Track<>("FX", 22);
        th2.collapsed = true;

        for (ModuleBank fx : device.effects.banks) {
            th2.children.add(((Rack) fx).rackView);
        }

        destinations.add(th2);
    }

    @Override
    public final Range getDefaultLocation() {
        // Start 0 is the None source group id, which createRouteMap looks up.
        return new Range(0, 0);
    }

    @Override
    public final TrackList<Item> getRouteGroup(int n) {
        return sources;
    }

    @Override
    public final TrackList<Endpoint> getTargets() {
        return destinations;
    }


    /**
     * Item ids are the channel's route index plus its side; for example, route index 8 with side 1
     * gives 9.
     */
    private static void addRoutes(Track<Item> out, MixerBase<?> dev, Channel channel) {
        RouteBuilder.collectRoutes(out, dev, channel,
                e -> e.source.route.index + e.side);
    }



    /**
     * Builds a new list on each call. For b of 22 (the FX group) it returns an Input (5) and Mix
     * (11) insert list whose items carry portIndex; for any other b it returns the general output
     * source list.
     */
    @Override
    public final TrackList<Item> getRouteGroupAt(int b) {
        final RouteBuilder.IdProvider idProvider;
        idProvider = e -> e.source.route.index + e.side;

        final TrackList<Item> out;
        out = new TrackList<>();

        if (b == 22) {
            final Track<Item> main, bus;
            main = new Track<>("Input", 5);

            RouteBuilder.collectRoutes(main, device, device.model.inputType, idProvider);
            RouteBuilder.collectRoutes(main, device, device.model.auxType, idProvider);

            out.add(main);
            bus = new Track<>("Mix", 11);
            RouteBuilder.collectRoutes(bus, device, device.model.mixType, idProvider);
            RouteBuilder.collectRoutes(bus, device, device.model.groupType, idProvider);
            RouteBuilder.collectRoutes(bus, device, device.model.matrixType, idProvider);
            out.add(bus);

            // Each insert-list item is linked to descriptor 0 of its source's first insert;
            // updateRoute skips items whose portIndex is null.
            for (Track<Item> Es: out) {
                for (Item n: Es.children) {
                    n.portIndex = new Pair<>(n.source.getInserts()[0], 0);
                }
            }

            return out;
        }

        Track<Item> th1;

        th1 = new Track<>("None", 0);

        Item item_0, item;
        item_0 = new Item(0, "None");
        item_0.leaf = true;
        item_0.selected = true;

        item = item_0;
        th1.children.add(item);

        out.add(th1);


        th1 = new Track<>("Direct out", 10, "IP");

        out.add(th1);
        addRoutes(th1, device, device.model.inputType);


        th1 = new Track<>("Mix out", 16, "Mix");

        out.add(th1);
        addRoutes(th1, device, device.model.mixType);
        addRoutes(th1, device, device.model.groupType);
        addRoutes(th1, device, device.model.matrixType);

        th1 = new Track<>("FX Rtn", 20);

        out.add(th1);

        // Each FX return gets two ids, (index << 1) + side: return index 3 gives 6 for side 0 and
        // 7 for side 1.
        RouteBuilder.collectRoutes(th1, device, device.model.fxReturnType, e -> (e.index << 1) + e.side);

        th1 = new Track<>("Monitor", 17, "");

        out.add(th1);

        // Monitor items use the fixed indices 0, 1 and 5.
        item_0 = new Item(0, "PAFL L");
        th1.children.add(item_0);

        item_0 = new Item(1, "PAFL R");
        th1.children.add(item_0);

        item_0 = new Item(5, "TB");
        th1.children.add(item_0);


        // Ins (5) and InsR (6) are filled by populateSources, with 0 and 1 as its last argument.
        blob.sqrouting.RoutingMatrix.populateSources(th1 = new Track<>("Ins", 5), device, 0);
        out.add(th1);

        blob.sqrouting.RoutingMatrix.populateSources(th1 = new Track<>("InsR", 6), device, 1);
        out.add(th1);

        return out;
    }

    @Override
    public final Snapshot.Tag[] getRouteTypes() {
        return new Snapshot.Tag[] {
                new Snapshot.Tag(0, "Input"),
        };
    }

    @Override
    public final Snapshot.Slot[] getRouteSlots() {

        // The last value of each slot is a destination group id from getParallelGroup: Local 1,
        // SLink 3, Dante 5, USB 4.
        return new Snapshot.Slot[] {
                new Snapshot.Slot("Local Out", 0, ConnectorType.XLR_OUT, 1),
                new Snapshot.Slot("SLink Out", 1, ConnectorType.ETHERCON, 3),
                new Snapshot.Slot("Dante", 2, ConnectorType.ETHERNET, 5),
                new Snapshot.Slot("USB Out", 3, ConnectorType.USB_B, 4),
        };
    }

    /**
     * Builds the route choices for an effect bank. Every bank gets None (holding only the None
     * source group), Mix->Return and Insert. Only banks whose index is below the FX send type's
     * length also get FX send, which keeps buildFxSend's channel lookup in range.
     */
    @Override
    public final RoutingTable createRouteMap(ModuleBank aa) {
        final Channel channel = device.model.fxSendType;

        int index = aa.getBankIndex();

        Track<Item> none = sources.findById(

                getDefaultLocation().start
        );

        TrackList<Item> localOut5;
        localOut5 = new TrackList<>();
        localOut5.add(none);

        if (index < channel.length) {

            return new RoutingTable(new RoutingEntry[] {
                    new RoutingEntry("None", localOut5, 0),
                    new RoutingEntry("FX send", buildFxSend(index), 2),
                    new RoutingEntry("Mix->Return", buildMixReturns(), 2),
                    new RoutingEntry("Insert", getRouteGroupAt(22), 1)
            });
        } else {

            return new RoutingTable(new RoutingEntry[] {
                    new RoutingEntry("None", localOut5, 0),
                    new RoutingEntry("Mix->Return", buildMixReturns(), 2),
                    new RoutingEntry("Insert", getRouteGroupAt(22), 1)
            });
        }
    }

    @Override
    public final void onSelectionChanged(ModuleBank bank, int slot, int type, int routeId) {
        final SignalSourceMultiplexer mc;

        // With no multiplexer in the locator, the selection change is dropped.
        if ((mc = device.locator.get(SignalSourceMultiplexer.class)) == null)
            return;

        // The bank index goes in as sel, routeId as slot and type as strip; sendRoute branches on
        // that type.
        mc.sendRoute(bank.getBankIndex(), routeId, type);
    }

    /**
     * Offers every source group except SigGen (18), plus an FX group (id 20) with one leaf item
     * per effect module, indexed i << 1, so the third rack gets index 4. A channel whose route is
     * enabled gets only out.visibleGroups().
     */
    @Override
    public final TrackList<Item> getRouteGroupForPort(blob.track.Track track) {
        final TrackList<Item> out;
        out = new TrackList<>();

        for (Track<Item> et: this.sources) {
            if (et.id == 18) continue;

            out.add(et);
        }

        Track<Item> debugGroup;
        debugGroup = new Track<>("FX", 20);

        List<Module<?>> modules;
        modules = device.effects.modules;

        for (int i = 0; i < modules.size(); i++) {

            Item item_0;
            item_0 = new Item(
                    i<<1,"Rack "+(1+i)
            );
            item_0.kind = new Item.Level2(
                    modules.get(i), 0
            );
            item_0.leaf = true;

            final Item yo;
            yo = item_0;
            debugGroup.children.add(yo);
        }

        out.add(debugGroup);

        if (track.route.enabled) {
            return out.visibleGroups();
        }

        return out;
    }


    /**
     * The single FX send item has id 108 + 2 * index, so bank 2 gives 112. It is paired with the
     * channel at the FX send type's start plus index.
     */
    private TrackList<Item> buildFxSend(int index) {
        TrackList<Item> out;
        out = new TrackList<>();

        final Track<Item> fxSend;
        fxSend = new Track<>("FX Send", 19);

        final blob.track.Track e;
        e = device.channels[
                device.model.fxSendType.start+index
                ];

        fxSend.children.add(
                Item.create(
                        108+(index<<1), e
                )
        );

        out.add(fxSend);

        return out;
    }

    /**
     * Builds Mix (16) and then Direct out (10), filled with RouteBuilder.buildRoutes instead of
     * collectRoutes.
     */
    private TrackList<Item> buildMixReturns() {

        TrackList<Item> out;
        out = new TrackList<>();

        Track<Item> mixOut;
        mixOut = new Track<>("Mix", 16);

        RouteBuilder.buildRoutes(mixOut, device, device.model.mixType);

        out.add(mixOut);

        mixOut = new Track<>("Direct out", 10);

        RouteBuilder.buildRoutes(mixOut, device, device.model.inputType);

        out.add(mixOut);

        return out;
    }

    /**
     * Registers a mirror validator under key 0, validators under keys 20 and 22, and a final pass.
     * That pass calls notifyEndpoints for child ports in channels starting at 22 or 20. propagate
     * then applies the planner to ch, pp and ch2.
     */
    @Override
    public final void onRouteBegin(InsertSlot p, RoutePair[] ch, RoutePair pp, Routable ch2) {
        final SyncPlanner orch;

        orch = new SyncPlanner();
        orch.addIndexedValidator(new SyncPlanner.MirrorValidator(), 0);

        // Under key 20, each child port is pointed at group 22 with the source port's primary
        // value; for example, primary 7 gives children 22/7. A child at channel offset 1 is
        // cleared to 0/0 instead.
        orch.addIndexedValidator((source1, owner) -> {
            final int value;
            value = source1.port.getPrimaryIndex().getValue();

            for (SyncPlanner.SyncNode node : source1.children) {

                //  FX
                int route = 22;
                int ro = value;

                if (node.channelOffset == 1) {
                    route = 0;
                    ro = 0;
                }

                // Secondary is set before primary so the primary-index listener sees both new
                // values; owner is passed through to the listeners.
                node.port.getSecondaryIndex().setValue(Integer.valueOf(route), owner);
                node.port.getPrimaryIndex().setValue(Integer.valueOf(ro), owner);
            }
        }, 20);

        // Under key 22, a source at channel offset 1 is first cleared to 0/0. Each child then gets
        // group 22, or 20 when its port is pp, with the source channel's end as its primary value;
        // children at offset 1 get 0/0.
        orch.addIndexedValidator((source1, owner) -> {
            if (source1.channelOffset == 1) {
                source1.port.getSecondaryIndex().setValue(Integer.valueOf(0), owner);
                source1.port.getPrimaryIndex().setValue(Integer.valueOf(0), owner);
            }

            for (SyncPlanner.SyncNode node : source1.children) {

                //  FX
                int route = 22;

                //  FX Rtns
                if (node.port == pp) {
                    route = 20;
                }

                int value = source1.channel.end;

                if (node.channelOffset == 1) {
                    route = 0;
                    value = 0;
                }

                node.port.getSecondaryIndex().setValue(Integer.valueOf(route), owner);
                node.port.getPrimaryIndex().setValue(Integer.valueOf(value), owner);
            }
        }, 22);

        orch.addValidator((source1, owner) -> {
            for (SyncPlanner.SyncNode node : source1.children) {
                if (node.channel.start == 22 || node.channel.start == 20) {
                    notifyEndpoints(node.port, this);
                }
            }
        });

        orch.propagate(ch, pp, ch2, this);
    }


    /**
     * Returns a new group that copies the FX group's (id 22) name and id and holds only the child
     * at index. slot is not used, and an index past the FX endpoints throws
     * IndexOutOfBoundsException.
     */
    @Override
    public final Track<Endpoint> getTargetGroup(int index, int slot) {
        final Track<Endpoint> prim;
        prim = destinations.findById(22);

        final Track<Endpoint> out;
        out = new Track<>(prim.name, prim.id);
        out.children.add(prim.children.get(index));

        return out;
    }
}
