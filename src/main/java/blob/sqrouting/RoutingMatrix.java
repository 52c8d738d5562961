/*
 * Builds the routing model for the console: a fixed list of input sources and a list of output
 * endpoint tracks (Local, SLink, ME, USB, IO port, FX racks and an internal group derived from the
 * device's channels). It also builds fresh source lists on demand for ports and effect banks. The
 * constructor fills both fixed lists once, and later calls either return them or build new
 * TrackLists on each call. Routes are stored on an endpoint as a source type in its secondary
 * index and a source index in its primary index. onSelectionChanged and onRouteBegin react to
 * selection changes by writing those two values onto related endpoints, the latter through a
 * SyncPlanner whose validators are keyed by group id.
 */
package blob.sqrouting;

import blob.rack2.Module;
import blob.rack2.ModuleBank;
import blob.format.Formats;
import blob.mixer37.MixerBase;
import blob.mixer14.Channel;
import blob.mixer13.InsertSlot;
import blob.routing18.RoutingEntry;
import blob.routing18.RoutingTable;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.Match;
import blob.routing17.Range;
import blob.routing17.Routable;
import blob.routing17.RoutePair;
import blob.routing17.RouteBuilder;
import blob.routing17.RouteBuilder.PairInitializer;
import blob.routing17.RouteBuilder.RouteResolver;
import blob.routing17.RouteBuilder.SourceIdProvider;
import blob.routing17.Snapshot.Slot;
import blob.routing17.Snapshot.Tag;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.routing17.ConsoleRouter.AbstractConsoleRouter;
import blob.sqrack.SqEffectChain;
import blob.rack4.Rack;
import blob.mixer38.MixerDevice;
import blob.ufx.UfxGraph;
import blob.sync4.SyncPlanner;
import blob.sync4.SyncPlanner.MirrorValidator;
import blob.sync4.SyncPlanner.SyncNode;
import blob.common.Pair;

import java.util.List;

import static blob.routing17.ConnectorType.ETHERCON;
import static blob.routing17.ConnectorType.ETHERNET;
import static blob.routing17.ConnectorType.SD_CARD;
import static blob.routing17.ConnectorType.USB_B;
import static blob.routing17.ConnectorType.XLR_OUT;

public final class RoutingMatrix extends AbstractConsoleRouter<MixerDevice> {
    /**
     * Each output filter is used both as the id of an output Track and as the last argument of the
     * matching Slot in getRouteSlots, which ties each slot to its track.
     */
    private static final int LOCAL_OUTPUT_FILTER = 26;
    private static final int SLINK_OUTPUT_FILTER = 28;
    private static final int ME_OUTPUT_FILTER = 37;
    private static final int USB_OUTPUT_FILTER = 29;
    private static final int IO_OUTPUT_FILTER = 30;
    /**
     * Source filters are ids of source tracks; getRouteGroupForPort drops the track whose id is
     * the SigGen filter, and the two insert filters name the Ins and InsR tracks.
     */
    private static final int SIGGEN_SOURCE_FILTER = 19;
    private static final int INSERT_SOURCE_FILTER = 5;
    private static final int INSERT_R_SOURCE_FILTER = 6;
    /**
     * Number of numbered Local endpoints created by the constructor, fixed for the object's
     * lifetime.
     */
    public final int localCount;
    /**
     * Built once by createInputSources and handed out unchanged by getRouteGroup, so every caller
     * shares these items.
     */
    public final TrackList<Item> inputSources;
    /**
     * Filled by the constructor in the order Local, SLink, ME, USB, IO, FX, internal; setRoute,
     * getTargetGroup and onSelectionChanged look endpoints up here, and SourceMultiplexer attaches
     * its listeners to these endpoints.
     */
    private final TrackList<Endpoint> outputSets = new TrackList<>();

    public RoutingMatrix(int tracks, int localCount, MixerDevice output) {
        super(output);
        this.localCount = localCount;
        this.inputSources = createInputSources(tracks);
        // Local endpoints take indexes 0 to localCount-1 and are followed by fixed indexes 32, 33,
        // 40 and 41; with localCount 16 the names run "Local 01" to "Local 16".
        final Track local = new Track("Local", LOCAL_OUTPUT_FILTER);
        {
            local.collapsed = true;
            {
                for (int p = 0; p < localCount; ++p) {
                    local.children.add(Endpoint.create(p, "Local " +
                            Formats.twoDigits(p + 1), 0, 0));
                }
                local.children.add(Endpoint.create(32, "A", 0, 0));
                local.children.add(Endpoint.create(33, "B", 0, 0));
                local.children.add(Endpoint.create(40, "AES L", 0, 0));
                local.children.add(Endpoint.create(41, "AES R", 0, 0));
            }
        }
        selectByName(local, "lcl");
        this.outputSets.add(local);

        final Track slink = new Track("SLink", SLINK_OUTPUT_FILTER, "SL");
        {
            slink.collapsed = true;
            {
                for (int p = 0; p < 128; ++p) {
                    slink.children.add(Endpoint.create(p,
                            "SLink " + (p + 1), 0, 0));
                }
            }
        }

        selectByName(slink, "slink");
        this.outputSets.add(slink);

        final Track me = new Track("ME", ME_OUTPUT_FILTER, "ME");
        {
            {
                // ME endpoints are offset by 20, so the forty of them occupy indexes 20 to 59 and
                // "ME 1" has index 20.
                for (int p = 0; p < 40; ++p) {
                    me.children.add(Endpoint.create(20 + p,
                            "ME " + (p + 1), 0, 0));
                }
            }
        }

        selectByName(me, "me");
        this.outputSets.add(me);

        final Track usb = new Track("USB", USB_OUTPUT_FILTER, "USB");
        {
            usb.collapsed = true;
            {
                for (int p = 0; p < 32; ++p) {
                    usb.children.add(Endpoint.create(p,
                            "USB " + (p + 1), 0, 0));
                }
            }
        }

        selectByName(usb, "usb");
        this.outputSets.add(usb);

        final Track io = new Track("IO Port", IO_OUTPUT_FILTER, "IO");
        {
            io.collapsed = true;
            {
                for (int p = 0; p < 128; ++p) {
                    io.children.add(Endpoint.create(p,
                            "IO " + (p + 1), 0, 0));
                }
            }
        }

        selectByName(io, "io");
        this.outputSets.add(io);

        final int fxZoneFilter = 43;
        final Track fx = new Track("FX", fxZoneFilter);
        fx.collapsed = true;
        {
            // Each bank is cast to Rack and its rackView becomes a child, so any bank that is not
            // a Rack makes the constructor throw ClassCastException.
            for (final ModuleBank bank : output.effects.banks) {
                fx.children.add(((Rack) bank).rackView);
            }
        }

        selectByName(fx, "fxIn");
        this.outputSets.add(fx);

        final int internalZoneFilter = 32;
        // The internal track has an empty name and id 32, the group onSelectionChanged searches
        // when it updates an FX chain's output channel.
        final Track internal = new Track("", internalZoneFilter);
        {

            for (final blob.track.Track channel : output.channels) {
                // Channels with an empty sources array are skipped, which guarantees that
                // sources[0] exists on the next line.
                if (channel.config.sources.length <= 0) {
                    continue;
                }
                final Routable selection = channel.config.sources[0].getFirstGroup();
                internal.children.add(new Endpoint(
                        channel.route.index, selection.getPrimaryIndex(),
                        selection.getSecondaryIndex(), ""));
            }
        }

        // FX return channels and the UfxGraph return-node channels are appended with source type
        // and index 0; the cast below requires device.model to be a UfxGraph.
        for (final blob.track.Track dir : output.channelsInBlock(output.model.fxReturnType)) {
            final Endpoint ep = Endpoint.create(dir.route.index, "", 0, 0);
            internal.children.add(ep);
        }

        for (final blob.track.Track user : output.channelsInBlock(((UfxGraph) output.model).returnNode)) {
            final Endpoint ep = Endpoint.create(user.route.index, "", 0, 0);
            internal.children.add(ep);
        }

        this.outputSets.add(internal);
    }

    /**
     * Applies a source selection to the output endpoint found by group and
     * index.
     */
    public final void setRoute(final int id1, final int channelFilter, final int id2,
                               final int channelFilter2) {

        // Wire commands pass the group id (high byte of the target) as id1 and the endpoint index
        // (low byte) as channelFilter; a pair that matches no endpoint is ignored.
        final Match m = outputSets.findInGroup(channelFilter, id1);
        if (m == null) {
            return;
        }

        final Endpoint output = (Endpoint) m.item;
        // id2 becomes the source type and channelFilter2 the source index; setMixerValues applies
        // the top-bit folding.
        setMixerValues(output, id2, channelFilter2);

    }

    private static void addBusPorts(final TrackList<Item> c,
                                    final MixerBase<?> output, final int offset, final RouteResolver matcher) {

        // Appends one resolved entry for each of the four mix buses, mixA through mixD, in that
        // order and at the same offset.
        c.add(matcher.resolve(offset, output.model.mixA));
        c.add(matcher.resolve(offset, output.model.mixB));
        c.add(matcher.resolve(offset, output.model.mixC));
        c.add(matcher.resolve(offset, output.model.mixD));
    }

    /**
     * Builds the shared source list: None (id 0, preselected), then Local, SLink, USB, IO port and
     * SigGen, in that order.
     */
    private static TrackList<Item> createInputSources(final int tracks) {
        final TrackList<Item> cs = new TrackList<>();
        final Track none = new Track("None", 0);
        final Item noneItem = new Item(0, "None");
        noneItem.leaf = true;
        noneItem.selected = true;
        none.children.add(noneItem);
        cs.add(none);

        int p = 0;
        final Track local = new Track("Local", 1, "Lcl");
        for (int i = 0; i < tracks; ++i) {
            local.children.add(new Item(p++, Formats.twoDigits(i + 1)));
        }

        // Streaming channels are hard-coded to this offset:
        p = 48;
        // Three stereo pairs follow at fixed indexes: "St 1 L" is 48, "St 1 R" is 49 and so on up
        // to "St 3 R" at 53, regardless of the tracks count.
        for (int i = 0; i < 3; ++i) {
            final String sr = "St " + (i + 1);
            local.children.add(new Item(p++, sr + " L"));
            local.children.add(new Item(p++, sr + " R"));
        }
        // Talk is fixed at index 58 and marked as a leaf, unlike the numbered inputs.
        final Item talk = new Item(58, "Talk");
        talk.leaf = true;
        local.children.add(talk);
        cs.add(local);

        final Track slink = new Track("SLink", 2, "SL");
        for (int i = 0; i < 128; ++i) {
            slink.children.add(new Item(i, Formats.twoDigits(i + 1)));
        }
        cs.add(slink);

        final Track usb = new Track("USB", 3, "USB");
        for (int i = 0; i < 32; ++i) {
            usb.children.add(new Item(i, Formats.twoDigits(i + 1)));
        }
        cs.add(usb);

        final Track io = new Track("IO Port", 4, "IO");
        for (int i = 0; i < 128; ++i) {
            io.children.add(new Item(i, Formats.twoDigits(i + 1)));
        }
        cs.add(io);

        final Track siggen = new Track("SigGen", SIGGEN_SOURCE_FILTER);
        final Item siggenItem = new Item(0, "SigGen");
        siggenItem.leaf = true;
        siggen.children.add(siggenItem);
        cs.add(siggen);

        return cs;
    }

    /**
     * Adds one item per channel that has a main mix and at least one insert; the check below
     * guarantees that getInserts()[0] exists.
     */
    public static void populateSources(final Track<Item> cs,
                                       final MixerBase<?> output, int inputGroup) {
        for (final blob.track.Track c : output.channels) {
            if (!c.hasMainMix() || c.getInserts().length == 0) {
                continue;
            }
            final InsertSlot sig = c.getInserts()[0];

            // Only linked channels are offered for the second insert group
            if (!c.route.enabled && inputGroup > 0) {
                continue;
            }
            final Item cs1 = Item.create(c.route.index, c);
            cs1.setName("");
            cs1.source = c;
            // Pairing the first insert slot with inputGroup distinguishes the Ins items (group 0)
            // from the InsR items (group 1) built for the same channel.
            cs1.portIndex = new Pair<>(sig, Integer.valueOf(inputGroup));

            cs.children.add(cs1);
        }

    }

    @Override
    public final Range getDefaultLocation() {
        // Start 0 is the id of the None track, which createRouteMap looks up through this value.
        return new Range(0, 0);
    }

    @Override
    public final TrackList<Item> getRouteGroup(int selectorId) {
        // selectorId is not consulted; every call returns the same shared list.
        return inputSources;
    }

    @Override
    public final TrackList<Endpoint> getTargets() {
        // Returns the live list, not a copy, so listeners attached to these endpoints see later
        // writes.
        return outputSets;
    }

    @Override
    public final TrackList<Item> getRouteGroupAt(int routeIndex) {
        // A new list is built on every call, so selection flags set on a previous result are not
        // carried over.
        final TrackList<Item> cs = new TrackList<>();
        final Track none = new Track("None", 0);
        final Item noneItem = new Item(0, "None");
        noneItem.leaf = true;
        noneItem.selected = true;
        none.children.add(noneItem);
        cs.add(none);

        // Direct out and Mix out share id 15; Mix out collects the level routes of all four buses.
        final Track ip = new Track("Direct out", 15, "IP");
        addLevelRoutes(ip, device, device.model.inputType);
        cs.add(ip);

        final Track out = new Track("Mix out", 15, "Mix");
        addLevelRoutes(out, device, device.model.mixA);
        addLevelRoutes(out, device, device.model.mixB);
        addLevelRoutes(out, device, device.model.mixC);
        addLevelRoutes(out, device, device.model.mixD);
        cs.add(out);

        final Track fx = new Track("FX Rtn", 22);
        {
            // An FX return on side 1 gets the top bit set on its index, so index 3 becomes
            // 0x80000003; this is the same convention that setMixerValues and SelectionListener
            // use.
            RouteBuilder.collectRoutes(fx, device, device.model.fxReturnType,
                    p1 -> {
                        int x = p1.index;
                        if (p1.side == 1) {
                            x |= 0x80000000;
                        }
                        return x;
                    });
        }
        cs.add(fx);

        // Monitor items are numbered 0 to 5 in the order they are added, from "PAFL L" to "TB".
        int p = 0;
        final Track asig = new Track("Monitor", 17, "");
        {
            asig.children.add(new Item(p++, "PAFL L"));
            asig.children.add(new Item(p++, "PAFL R"));
            asig.children.add(new Item(p++, "Listen L"));
            asig.children.add(new Item(p++, "Listen R"));
            asig.children.add(new Item(p++, "Listen M"));
            asig.children.add(new Item(p++, "TB"));
        }
        cs.add(asig);

        final Track ins = new Track("Ins", INSERT_SOURCE_FILTER);
        // Ins receives every eligible channel, while InsR (group 1) receives only route-enabled
        // channels, because of the check in populateSources.
        populateSources(ins, device, 0);
        cs.add(ins);

        final Track insR = new Track("InsR", INSERT_R_SOURCE_FILTER);
        populateSources(insR, device, 1);
        cs.add(insR);

        return cs;
    }

    @Override
    public final Tag[] getRouteTypes() {
        return new Tag[]{new Tag(0, "Input")};
    }

    @Override
    public final Slot[] getRouteSlots() {
        // The positions 0 to 4 and the output filters pair each slot with one output track created
        // in the constructor.
        return new Slot[]{
                new Slot("Local Out", 0, XLR_OUT, LOCAL_OUTPUT_FILTER),
                new Slot("SLink Out", 1, ETHERCON, SLINK_OUTPUT_FILTER),
                new Slot("ME", 2, ETHERNET, ME_OUTPUT_FILTER),
                new Slot("USB Out", 3, USB_B, USB_OUTPUT_FILTER),
                new Slot("I/O Port Out", 4, SD_CARD, IO_OUTPUT_FILTER)};
    }

    @Override
    public final Track<Endpoint> getTargetGroup(int parent, int tab) {
        // Id 43 is the FX track; its child at position parent (one rack view per bank) is wrapped
        // in a new single-child track. tab is not read, and an out-of-range parent throws
        // IndexOutOfBoundsException.
        final Track output = outputSets.findById(43);
        final Track<Endpoint> eps = new Track<>(output.name, output.id);
        eps.children.add((Endpoint) output.children.get(parent));
        return eps;
    }

    @Override
    public final RoutingTable createRouteMap(ModuleBank bank) {
        // Banks of type 1 take their send channels from the UfxGraph send node; all other banks
        // use fxSendType.
        Channel returnChannels = device.model.fxSendType;
        if (bank.getBankType() == 1) {
            returnChannels = ((UfxGraph) device.model).sendNode;
        }

        final int k = bank.getSlotCount();

        final Track none = inputSources.findById(getDefaultLocation().start);
        final TrackList g = new TrackList();
        g.add(none);

        // The FX send entry is offered only when the bank's slot count indexes an existing send
        // channel. For example, with four send channels a slot count of 2 yields four entries,
        // while a slot count of 4 yields three entries and no FX send.
        if (k < returnChannels.length) {
            return new RoutingTable(new RoutingEntry[]{
                    new RoutingEntry("None", g, 0),
                    new RoutingEntry("FX send", buildFxSendItems(returnChannels, k, k), 2),
                    new RoutingEntry("Mix->Return", buildMixReturnItems(), 2),
                    new RoutingEntry("Insert", getParallelGroup(), 1)});
        }

        return new RoutingTable(new RoutingEntry[]{
                new RoutingEntry("None", g, 0),
                new RoutingEntry("Mix->Return", buildMixReturnItems(), 2),
                new RoutingEntry("Insert", getParallelGroup(), 1),});
    }

    @Override
    public final blob.track.Track getInputPort(ModuleBank t) {
        // The return channel is found at the block start plus the slot count; for example, a block
        // starting at 40 and a slot count of 2 gives channel 42. Bank type 1 uses the return node,
        // and other types use fxReturnType.
        final UfxGraph dm = (UfxGraph) device.model;

        if (t.getBankType() == 1) {
            return device.channels[dm.returnNode.start + t.getSlotCount()];
        }

        return device.channels[dm.fxReturnType.start + t.getSlotCount()];
    }

    @Override
    @SuppressWarnings("Duplicates")
    public final void onSelectionChanged(ModuleBank module, int nodeId,
                                         int inputId, int outputId) {
        // The route map is rebuilt on each change, so its entries reflect the device's current
        // state when the lookup runs.
        final RoutingTable table = createRouteMap(module);
        final Endpoint consoleTarget = getTargetGroup(
                module.getBankIndex(), module.getBankType()).children.get(0);

        final Pair<RoutingEntry, Match<Item>> selected = table.findEntryByIds(
                inputId, outputId);

        // When the selected entry's index is 1, routeConnection handles the change and none of the
        // endpoint writes below happen.
        if (selected.first.index == 1) {
            routeConnection(module, nodeId, outputId, inputId,
                    selected.first.sources);
            return;
        }

        notifyMatching(module, nodeId, getParallelGroup(), null);

        // The cast requires every bank reaching this point to be an SqEffectChain.
        SqEffectChain chain = (SqEffectChain) module;

        consoleTarget.getSecondaryIndex().setValue(Integer.valueOf(inputId), this);
        consoleTarget.getPrimaryIndex().setValue(Integer.valueOf(outputId), this);
        // The channel at the chain's outputPort start plus the slot count supplies the route index
        // used to find its endpoint in the internal group, id 32.
        int port = device.channels[chain.outputPort.start + module.getSlotCount()]
                .route.index;

        Match ma = outputSets.findInGroup(port, 32);

        // Input 0 clears the channel's endpoint to type 0 and index 0. Any other input points it
        // at type 22 (the FX Rtn source track id in getRouteGroupAt), with the bank index as the
        // source index.
        if (inputId == 0) {
            ((Endpoint) ma.item).getSecondaryIndex().setValue(Integer.valueOf(0), this);
            ((Endpoint) ma.item).getPrimaryIndex().setValue(Integer.valueOf(0), this);
        } else {
            ((Endpoint) ma.item).getSecondaryIndex().setValue(Integer.valueOf(22), this);
            ((Endpoint) ma.item).getPrimaryIndex().setValue(Integer.valueOf(module.getBankIndex()), this);
        }
    }

    @Override
    public final TrackList<Item> getRouteGroupForPort(blob.track.Track channel) {
        TrackList t = new TrackList();
        // Copies every source track except SigGen, then adds an FX track (id 24) with one leaf per
        // effects module, named "Rack 1" to "Rack n".
        for (Track tr : inputSources) {
            if (tr.id != SIGGEN_SOURCE_FILTER) {
                t.add(tr);
            }
        }

        Track fx = new Track("FX", 24);
        List<Module<?>> racks = device.effects.modules;
        for (int i = 0; i < racks.size(); i++) {
            final Item rack = new Item(i, "Rack " + (i + 1));
            rack.kind = new Item.Level2(racks.get(i), 0);
            rack.leaf = true;
            fx.children.add(rack);
        }

        t.add(fx);

        // For route-enabled channels only the result of visibleGroups is returned, instead of the
        // full list.
        if (channel.route.enabled) {
            return t.visibleGroups();
        }

        return t;
    }

    @Override
    public final void onRouteBegin(InsertSlot insertPoint, RoutePair[] ports,
                                   RoutePair selectedPort, Routable selection) {

        // Validators are registered for index 0 (mirroring), group 24 and group 43, plus one that
        // is not indexed; propagate then runs them over the ports, starting from the selected one.
        final SyncPlanner planner = new SyncPlanner();
        planner.addIndexedValidator(new MirrorValidator(), 0);
        // Children of a node routed from a rack follow the node's rack index
        planner.addIndexedValidator((node, source) -> {
            final int val = node.port.getPrimaryIndex().getValue();

            for (SyncNode child : node.children) {

                // By default each child is pointed at group 43 with the node's current primary
                // index as its group value.
                int bus = 43;
                int group = val;

                // Children with channel offset 1 are reset to type 0 and index 0 instead of
                // following the rack.
                if (child.channelOffset == 1) {
                    bus = 0;
                    group = 0;
                }

                child.port.getSecondaryIndex().setValue(Integer.valueOf(bus), source);
                child.port.getPrimaryIndex().setValue(Integer.valueOf(group), source);
            }

        }, 24);

        planner.addIndexedValidator((node, source) -> {
            // For group 43 nodes, a node at channel offset 1 is itself cleared before its children
            // are set.
            if (node.channelOffset == 1) {
                node.port.getSecondaryIndex().setValue(Integer.valueOf(0), source);
                node.port.getPrimaryIndex().setValue(Integer.valueOf(0), source);
            }

            for (SyncNode child : node.children) {
                int port = 43;
                // The selected port's child is pointed at 24 and other children at 43, all with
                // group value node.channel.end, except channel-offset-1 children, which are
                // cleared to 0.
                if (child.port == selectedPort) {
                    port = 24;
                }
                int group = node.channel.end;

                if (child.channelOffset == 1) {
                    port = 0;
                    group = 0;
                }

                child.port.getSecondaryIndex().setValue(Integer.valueOf(port), source);
                child.port.getPrimaryIndex().setValue(Integer.valueOf(group), source);
            }

        }, 43);

        // After the indexed validators, endpoint notifications are sent only for children whose
        // channel starts at 43 or 24.
        planner.addValidator((node, source) -> {
            for (SyncNode child : node.children) {
                if (child.channel.start != 43 && child.channel.start != 24) {
                    continue;
                }
                notifyEndpoints(child.port, this);
            }
        });

        planner.propagate(ports, selectedPort, selection, this);
    }

    private TrackList<Item> getParallelGroup() {
        final TrackList<Item> s = new TrackList<>();
        final SourceIdProvider pr = new SourceIdProvider();

        // The resolver is mono and uses PairInitializer(0); entries are built at offset 5, first
        // for the input type and then for the four buses.
        RouteResolver matcher = new RouteResolver(device, pr);
        matcher.mono = true;
        matcher.processor = new PairInitializer(0);

        s.add(matcher.resolve(5, device.model.inputType));
        addBusPorts(s, device, 5, matcher);

        return s;
    }

    private TrackList<Item> buildMixReturnItems() {
        final SourceIdProvider pr = new SourceIdProvider();
        final RouteResolver matcher = new RouteResolver(device, pr);
        matcher.mono = true;
        final TrackList<Item> cs = new TrackList<>();
        // Mix-return items use the four buses at offset 15, followed by a Direct out track whose
        // id is also 15.
        addBusPorts(cs, device, 15, matcher);

        final Track ip = new Track("Direct out", 15);
        RouteBuilder.buildRoutes(ip, device, device.model.inputType);
        cs.add(ip);

        return cs;
    }

    private TrackList<Item> buildFxSendItems(Channel ret, int p1, int p2) {
        TrackList<Item> rs = new TrackList<>();
        // A slot index beyond the channel block gives an empty list rather than throwing.
        if (p1 >= ret.length) {
            return rs;
        }

        // For example, with ret.start 10 and p1 = p2 = 2 this reads channel 12 and creates an item
        // with id 26.
        final blob.track.Track c = device.channels[ret.start + p1];
        final Track fx = new Track("FX Send", 21);
        fx.children.add(Item.create(24 + p2, c));
        rs.add(fx);
        return rs;
    }

    /**
     * Sets an endpoint's source type and index. Types 16 and 23 are stored as
     * the preceding type with the top bit of the index set.
     */
    public static void setMixerValues(final Endpoint p, int id1, int id2) {
        // Example: type 16 with index 5 is stored as type 15 with index 0x80000005. The
        // fall-through affects only 16 and 23, and SelectionListener reverses it.
        switch (id1) {
            case 16:
            case 23:
                id1--;
                id2 |= 0x80000000;
        }

        // The secondary index is written before the primary because SourceMultiplexer listens only
        // on the primary index and reads the secondary when that listener fires.
        p.getSecondaryIndex().setValue(Integer.valueOf(id1), null);
        p.getPrimaryIndex().setValue(Integer.valueOf(id2), null);
    }

    private static void addLevelRoutes(final Track<Item> po,
                                       final MixerBase<?> output, final Channel lvl) {

        // Unlike the FX return routes, these level routes encode the source channel's route index,
        // with the top bit set for side 1.
        RouteBuilder.collectRoutes(po, output, lvl,
                p -> {
                    int x = p.source.route.index;
                    if (p.side == 1) {
                        x |= 0x80000000;
                    }
                    return x;
                });
    }
}
