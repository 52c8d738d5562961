/*
 * Builds the routing model of a mix rack and wires up its parameter buffers. The constructor
 * registers SizedBuffer handlers on the event router, each named by a socketMapper label and
 * driven by a ParamDispatcher, a ByteStateSync or a SignalRouter. It also builds two track trees:
 * inputSockets holds the sources and surfaceSockets the targets, partly as copies of input tracks.
 * The routing queries assemble their answers by looking up these tracks by id. Effect tracks and
 * buffers exist only when the device has effects.
 */
package blob.siggen;

import blob.routing.input.RouteItemBuilder;
import blob.config.ChannelConfig;
import blob.device9.MixerDevice;
import blob.paths.EventRouter;
import blob.format.Formats;
import blob.layout3.ChannelLayout;
import blob.mixers.ChannelMapper;
import blob.fs.Codec;
import blob.fs.ParamDispatcher;
import blob.fs.ParamDispatcher.RoutingHook;
import blob.fs.RoutingRules;
import blob.fs.SignalRouter;
import blob.fs.SizedBuffer;
import blob.routing17.ConnectorType;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.RouteSelector;
import blob.routing17.Snapshot.Slot;
import blob.routing17.Snapshot.Tag;
import blob.routing17.RoutingListener;
import blob.routing17.Track;
import blob.routing17.TrackList;

import java.util.List;

public final class RackSocketRegistry extends RoutingRules implements RoutingHook {
    /**
     * Built once in the constructor; later queries hand out its tracks by id rather than building
     * new ones.
     */
    private final TrackList<Item> inputSockets;
    /**
     * Built from copies of inputSockets tracks, so it must be created after that tree.
     */
    private final TrackList<Endpoint> surfaceSockets;
    private final ChannelConfig rackConfig;
    /**
     * One codec is shared by every dispatcher and router, and every codec-driven buffer is sized
     * as an entry count times its getSize().
     */
    private final Codec codec = new Codec.ByteIntCodec();

    public RackSocketRegistry(ChannelMapper socketMapper, EventRouter eventRouter, MixerDevice device) {
        super(device, new ParamLayout((ChannelLayout)device.model));
        this.rackConfig = (ChannelConfig)device.model;
        // Buffer for dispatcher 0; the loop below adds dispatchers 1 to 3, each under label key
        // 4096 plus its index, each buffer holding one codec value per rack channel.
        SizedBuffer buffer = new SizedBuffer(eventRouter, socketMapper.labelFor(4096), this.rackConfig.rackChannel.length * this.codec.getSize());
        eventRouter.addHandler(buffer);
        // The reply lambda only forwards to parseReply; bind receives the device, the rack channel
        // range and this object.
        new ParamDispatcher(buffer, 0, (dispatcher, data, replyCodec) -> {
            this.parseReply(dispatcher, data, replyCodec);
        }, this, true, this.codec).bind(device, this.rackConfig.rackChannel, this);

        for(int socket = 1; socket < 4; ++socket) {
            buffer = new SizedBuffer(eventRouter, socketMapper.labelFor(socket + 4096), this.rackConfig.rackChannel.length * this.codec.getSize());
            eventRouter.addHandler(buffer);
            new ParamDispatcher(buffer, socket, (dispatcher, data, replyCodec) -> {
                this.parseReply(dispatcher, data, replyCodec);
            }, this, true, this.codec).bind(device, this.rackConfig.rackChannel, this);
        }

        // Sized at one byte per rack channel, not by the codec, because ByteStateSync packs a
        // single byte for each channel.
        buffer = new SizedBuffer(eventRouter, socketMapper.labelFor(4100), this.rackConfig.rackChannel.length);
        eventRouter.addHandler(buffer);
        new ByteStateSync(buffer, device, this.rackConfig.rackChannel);
        // Order matters: createSurfaceSockets copies tracks out of inputSockets, and the routers
        // below look their tracks up in surfaceSockets.
        this.inputSockets = this.createInputSockets(this.rackConfig);
        this.surfaceSockets = this.createSurfaceSockets();
        // Each router's buffer holds one codec value per entry of its track: 32 for the copied
        // rack track and each DX track, and 128 for each I/O port track.
        buffer = new SizedBuffer(eventRouter, socketMapper.labelFor(4236), 32 * this.codec.getSize());
        eventRouter.addHandler(buffer);
        new SignalRouter(buffer, this.surfaceSockets.findById(0), this, this.codec);
        buffer = new SizedBuffer(eventRouter, socketMapper.labelFor(4242), 512 * this.codec.getSize());
        eventRouter.addHandler(buffer);
        // This router gets a single track that merges all five surface target tracks.
        new SignalRouter(buffer, buildSurfaceTrack(this.surfaceSockets), this, this.codec);
        buffer = new SizedBuffer(eventRouter, socketMapper.labelFor(4243), 32 * this.codec.getSize());
        eventRouter.addHandler(buffer);
        new SignalRouter(buffer, this.surfaceSockets.findById(5), this, this.codec);
        buffer = new SizedBuffer(eventRouter, socketMapper.labelFor(4244), 32 * this.codec.getSize());
        eventRouter.addHandler(buffer);
        new SignalRouter(buffer, this.surfaceSockets.findById(6), this, this.codec);
        buffer = new SizedBuffer(eventRouter, socketMapper.labelFor(4239), 128 * this.codec.getSize());
        eventRouter.addHandler(buffer);
        new SignalRouter(buffer, this.surfaceSockets.findById(2), this, this.codec);
        buffer = new SizedBuffer(eventRouter, socketMapper.labelFor(4240), 128 * this.codec.getSize());
        eventRouter.addHandler(buffer);
        new SignalRouter(buffer, this.surfaceSockets.findById(3), this, this.codec);
        buffer = new SizedBuffer(eventRouter, socketMapper.labelFor(4241), 128 * this.codec.getSize());
        eventRouter.addHandler(buffer);
        new SignalRouter(buffer, this.surfaceSockets.findById(4), this, this.codec);
        if (device.effects != null) {
            int fxCount = device.effects.getBankModules(0).size();
            // Two entries per FX rack module, matching the L and R items per module in the input
            // tree; 8 modules give 16 codec values.
            buffer = new SizedBuffer(eventRouter, socketMapper.labelFor(4260), (fxCount << 1) * this.codec.getSize());
            eventRouter.addHandler(buffer);
            new SignalRouter(buffer, this.surfaceSockets.findById(28), this, this.codec);
            int slotCount = device.effects.getBankModules(2).size();
            // The label key here comes from socketMapper.slotOffset() rather than a fixed number,
            // and the buffer holds one value per module in bank 2.
            buffer = new SizedBuffer(eventRouter, socketMapper.labelFor(socketMapper.slotOffset()), slotCount * this.codec.getSize());
            eventRouter.addHandler(buffer);
            new SignalRouter(buffer, this.surfaceSockets.findById(39), this, this.codec);
            List ultraFx;
            // Created only when bank 1 has modules, the same condition under which the UltraFX
            // input track is built.
            if (!(ultraFx = device.effects.getBankModules(1)).isEmpty()) {
                buffer = new SizedBuffer(eventRouter, socketMapper.labelFor(4261), (ultraFx.size() << 1) * this.codec.getSize());
                eventRouter.addHandler(buffer);
                new SignalRouter(buffer, this.surfaceSockets.findById(45), this, this.codec);
            }
        }

    }

    @Override
    public final Codec createParams() {
        return this.codec;
    }

    @Override
    public final TrackList<Endpoint> getTargets() {
        return this.surfaceSockets;
    }

    /**
     * The track ids chosen here are the keys that every findById call in this class uses: 20 None,
     * 0 rack sockets, 5 and 6 rack DX, 2 to 4 rack I/O ports, 28 FX, 45 UltraFX, 42 SigGen and 19
     * PAFL.
     */
    private TrackList createInputSockets(ChannelConfig channelConfig) {
        TrackList sockets = new TrackList();
        Track none;
        (none = new Track("None", 20)).collapsed = true;
        List noneChildren = none.children;
        Item noneItem;
        (noneItem = new Item(0, "None")).leaf = true;
        noneItem.selected = true;
        noneChildren.add(noneItem);
        sockets.add(none);
        Track track;
        (track = new Track("MixRack Socket", 0, "Rack")).collapsed = true;
        int rackIndex = 0;

        for(int socket = 0; socket < 64; ++socket) {
            track.children.add(new Item(rackIndex++, Formats.twoDigits(socket + 1)));
        }

        sockets.add(track);
        // The five surface tracks below all use track id 1 and share one running index, numbering
        // their items 0 to 301: sockets 0–11, DX 12–43, I/O 4 44–171, I/O 5 172–299, USB 300–301.
        int surfaceIndex = 0;
        (track = new Track("Surface Socket", 1, "Srf. Sock")).collapsed = true;

        for(int socket = 0; socket < 12; ++socket) {
            track.children.add(new Item(surfaceIndex++, Formats.twoDigits(socket + 1)));
        }

        sockets.add(track);
        (track = new Track("Surface DX 5/6", 1, "Srf. DX")).collapsed = true;

        for(int socket = 0; socket < 32; ++socket) {
            track.children.add(new Item(surfaceIndex++, Formats.twoDigits(socket + 1)));
        }

        sockets.add(track);
        (track = new Track("Surface I/O Port 4", 1, "Srf. IO 4")).collapsed = true;

        for(int socket = 0; socket < 128; ++socket) {
            track.children.add(new Item(surfaceIndex++, Formats.twoDigits(socket + 1)));
        }

        sockets.add(track);
        (track = new Track("Surface I/O Port 5", 1, "Srf. IO 5")).collapsed = true;

        for(int socket = 0; socket < 128; ++socket) {
            track.children.add(new Item(surfaceIndex++, Formats.twoDigits(socket + 1)));
        }

        sockets.add(track);
        track = new Track("USB", 1, "USB");

        for(int socket = 0; socket < 2; ++socket) {
            track.children.add(new Item(surfaceIndex++, Formats.twoDigits(socket + 1)));
        }

        sockets.add(track);
        (track = new Track("MixRack DX 1/2", 5, "DX 1/2")).collapsed = true;

        // The rack DX and I/O port tracks restart their item indices at 0, so those indices are
        // unique only within their track.
        for(int socket = 0; socket < 32; ++socket) {
            track.children.add(new Item(socket, Formats.twoDigits(socket + 1)));
        }

        sockets.add(track);
        (track = new Track("MixRack DX 3/4", 6, "DX 3/4")).collapsed = true;

        for(int socket = 0; socket < 32; ++socket) {
            track.children.add(new Item(socket, Formats.twoDigits(socket + 1)));
        }

        sockets.add(track);

        for(int port = 0; port < 3; ++port) {
            (track = new Track("MixRack IO Port " + (port + 1), port + 2, "IO " + (port + 1))).collapsed = true;

            for(int socket = 0; socket < 128; ++socket) {
                track.children.add(new Item(socket, Formats.twoDigits(socket + 1)));
            }

            sockets.add(track);
        }

        if (this.device.effects != null) {
            track = new Track("FX Racks", 28);
            int fxCount = this.device.effects.getBankModules(0).size();

            // Each module gives two items, L at 2·fx and R at 2·fx+1; fx = 2 yields "FX 3 L" at 4
            // and "FX 3 R" at 5.
            for(int fx = 0; fx < fxCount; ++fx) {
                String fxName = "FX " + (fx + 1);
                track.children.add(new Item(fx << 1, fxName + " L"));
                track.children.add(new Item((fx << 1) + 1, fxName + " R"));
            }

            sockets.add(track);
            List ultraFx;
            if (!(ultraFx = this.device.effects.getBankModules(1)).isEmpty()) {
                track = new Track("UltraFX", 45);

                for(int fx = 0; fx < ultraFx.size(); ++fx) {
                    String fxName = "UFX " + (fx + 1);
                    track.children.add(new Item(fx << 1, fxName + " L"));
                    track.children.add(new Item((fx << 1) + 1, fxName + " R"));
                }

                sockets.add(track);
            }
        }

        List sigGenChildren = (track = new Track("SigGen", 42)).children;
        Item sigGenItem;
        (sigGenItem = new Item(0, "SigGen")).leaf = true;
        sigGenChildren.add(sigGenItem);
        sockets.add(track);
        new RouteItemBuilder(this.device);
        this.addMixers(sockets);
        Track pafl = new Track("PAFL", 19, "PAFL");
        int paflIndex = 0;

        // Concatenation runs left to right, so channel + 1 is added as a number first: channel 0
        // gives labels "1L" and "1R" at indices 0 and 1.
        for(int channel = 0; channel < channelConfig.ufxExtra.length; ++channel) {
            pafl.children.add(new Item(paflIndex++, channel + 1 + "L"));
            pafl.children.add(new Item(paflIndex++, channel + 1 + "R"));
        }

        sockets.add(pafl);
        return sockets;
    }

    /**
     * Builds the target tree in order: effects, a copyPrefix(32) of rack track 0, five surface
     * tracks with their own ids, then copies of the rack DX and I/O port tracks.
     */
    private TrackList<Endpoint> createSurfaceSockets() {
        TrackList targets = new TrackList();
        this.addEffects(targets, 20);
        targets.add(this.inputSockets.findById(0).copyPrefix(32));
        // One running index spans the five surface tracks, 0 to 303, in a different order from the
        // input tree: sockets 0–13, USB 14–15, DX 16–47, I/O 4 48–175, I/O 5 176–303.
        int index = 0;
        Track track;
        (track = new Track("Surface Socket", 273, "Srf. Sock")).collapsed = true;

        for(int socket = 0; socket < 14; ++socket) {
            track.children.add(Endpoint.create(index++, Formats.twoDigits(socket + 1), 20, 0));
        }

        targets.add(track);
        track = new Track("USB", 529, "USB");

        for(int socket = 0; socket < 2; ++socket) {
            track.children.add(Endpoint.create(index++, Formats.twoDigits(socket + 1), 20, 0));
        }

        targets.add(track);
        (track = new Track("Surface DX 5/6", 785, "Srf. DX")).collapsed = true;

        for(int socket = 0; socket < 32; ++socket) {
            track.children.add(Endpoint.create(index++, Formats.twoDigits(socket + 1), 20, 0));
        }

        targets.add(track);
        (track = new Track("Surface I/O Port 4", 1041, "Srf. IO 4")).collapsed = true;

        for(int socket = 0; socket < 128; ++socket) {
            track.children.add(Endpoint.create(index++, Formats.twoDigits(socket + 1), 20, 0));
        }

        targets.add(track);
        (track = new Track("Surface I/O Port 5", 1297, "Srf. IO 5")).collapsed = true;

        for(int socket = 0; socket < 128; ++socket) {
            track.children.add(Endpoint.create(index++, Formats.twoDigits(socket + 1), 20, 0));
        }

        targets.add(track);
        // These copies keep ids 5, 6, 2, 3 and 4, which the constructor's routers and
        // getRouteSlots refer to.
        targets.add(this.inputSockets.findById(5).copy());
        targets.add(this.inputSockets.findById(6).copy());
        targets.add(this.inputSockets.findById(2).copy());
        targets.add(this.inputSockets.findById(3).copy());
        targets.add(this.inputSockets.findById(4).copy());
        return targets;
    }

    @Override
    public final Slot[] getRouteSlots() {
        // The fourth argument of each slot equals the id of a target track: 0, 5, 6 and 2 to 4 for
        // the copied rack tracks, and 273, 785, 1041 and 1297 for surface tracks. The USB track,
        // id 529, has no slot.
        return new Slot[]{new Slot("Rack Out", 0, ConnectorType.XLR_OUT, 0),
            new Slot("DX 1/2", 1, ConnectorType.ETHERCON, 5),
            new Slot("DX 3/4", 2, ConnectorType.ETHERCON, 6),
            new Slot("I/O 1", 3, ConnectorType.EXPANSION_CARD, 2),
            new Slot("I/O 2", 4, ConnectorType.EXPANSION_CARD, 3),
            new Slot("I/O 3", 5, ConnectorType.EXPANSION_CARD, 4),
            new Slot("Srf. Sock", 6, ConnectorType.EXPANSION_CARD, 273),
            new Slot("Srf. DX", 7, ConnectorType.EXPANSION_CARD, 785),
            new Slot("Srf. I/O 4", 8, ConnectorType.EXPANSION_CARD, 1041),
            new Slot("Srf. I/O 5", 9, ConnectorType.EXPANSION_CARD, 1297)};
    }

    @Override
    public final TrackList<Item> getRouteGroupAt(int mode) {
        TrackList routes = new TrackList();
        RouteItemBuilder builder = new RouteItemBuilder(this.device);
        routes.add(this.inputSockets.findById(20));
        // FX rack and UltraFX modes, matched against the ids the config returns, get only groups,
        // inserts, mixers and the rack channel track. Other modes also get Wedge, IEM, PAFL and FX
        // rack tracks, with mixers before inserts.
        if (mode != this.config.getFxRackGroupId() && mode != this.config.getUltraFxGroupId()) {
            this.addGroups(routes);
            this.addMixers(routes);
            routes.add(builder.buildItemTrack(7, this.rackConfig.rackChannel));
            // Wedge (30) and IEM (33), like PAFL (19) and FX racks (28), are ids for which
            // filterSetFor returns null.
            Track wedge;
            (wedge = new Track("Wedge", 30, "Wdg")).children.add(new Item(0, "1"));
            routes.add(wedge);
            Track iem;
            (iem = new Track("IEM", 33, "IEM")).children.add(new Item(0, "L"));
            iem.children.add(new Item(1, "R"));
            routes.add(iem);
            routes.add(this.inputSockets.findById(19));
            routes.add(this.inputSockets.findById(28));
            this.addInserts(routes);
        } else {
            this.addGroups(routes);
            this.addInserts(routes);
            this.addMixers(routes);
            routes.add(builder.buildItemTrack(7, this.rackConfig.rackChannel));
        }

        return routes;
    }

    /**
     * These three methods have empty bodies, so nothing registered through them is called back by
     * this class.
     */
    @Override
    public final void addListener(RouteSelector selector) {
    }

    @Override
    public final void removeListener(RoutingListener listener) {
    }

    @Override
    public final void notifyListeners() {
    }

    /**
     * Returns the whole source tree whatever the index.
     */
    @Override
    public final TrackList<Item> getRouteGroup(int index) {
        return this.inputSockets;
    }

    @Override
    public final TrackList<Item> getAllRoutes() {
        // Fixed order: None, rack sockets, surface (id 1), rack DX 1/2 and 3/4, the three rack I/O
        // ports, then FX racks.
        TrackList routes;
        (routes = new TrackList()).add(this.inputSockets.findById(20));
        routes.add(this.inputSockets.findById(0));
        routes.add(this.inputSockets.findById(1));
        routes.add(this.inputSockets.findById(5));
        routes.add(this.inputSockets.findById(6));
        routes.add(this.inputSockets.findById(2));
        routes.add(this.inputSockets.findById(3));
        routes.add(this.inputSockets.findById(4));
        routes.add(this.inputSockets.findById(28));
        return routes;
    }

    @Override
    public final Tag[] getRouteTypes() {
        return new Tag[]{new Tag(0, "Input")};
    }

    @Override
    public final Track<Item> filterSetFor(Track<Item> group, blob.track.Track strip) {
        // Tracks with ids 30, 33, 19, 28 and 45 get null; any other group goes to filterSet with
        // the strip.
        return group.id != 30 && group.id != 33 && group.id != 19 && group.id != 28 && group.id != 45 ? this.filterSet(group, strip) : null;
    }

    /**
     * Adds the children of the five surface target tracks, as the same objects, to one track named
     * "Surf" with the first id, 273, giving 14 + 2 + 32 + 128 + 128 = 304 endpoints.
     */
    private static Track<Endpoint> buildSurfaceTrack(TrackList<Endpoint> sockets) {
        Track merged = null;
        int[] ids;
        int count = (ids = new int[]{273, 529, 785, 1041, 1297}).length;

        for(int index = 0; index < 5; ++index) {
            int id = ids[index];
            Track part = sockets.findById(id);
            if (merged == null) {
                merged = new Track("Surf", id);
            }

            merged.children.addAll(part.children);
        }

        return merged;
    }
}
