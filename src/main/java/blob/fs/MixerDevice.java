/*
 * Models a mixer's patchbay. It builds a tree of input sources (sockets, SLink, two I/O ports,
 * USB, FX racks, Ultra FX, SigGen, mixes, PAFL) and a tree of output endpoints. One
 * three-byte-per-entry buffer per output block, and one for inputs, is registered with the
 * EventRouter. The input buffer is handled by a ParamDispatcher that asks this object for route
 * groups. Each output buffer gets a SignalRouter bound to the matching endpoint track. The
 * constructor must build inputPorts and outputPorts before the SignalRouters, because they look
 * tracks up by id in outputPorts.
 */
package blob.fs;

import blob.format.Formats;
import blob.fj.AvantisConfig;
import blob.chain3.ChainEffect;
import blob.mixer16.ChannelMapper;
import blob.layout3.ChannelLayout;
import blob.paths.EventRouter;
import blob.routing.input.RouteItemBuilder;
import blob.routing17.ConnectorType;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.RouteSelector;
import blob.routing17.RoutingListener;
import blob.routing17.Snapshot;
import blob.routing17.Track;
import blob.routing17.TrackList;

import java.util.List;

public final class MixerDevice extends RoutingRules implements ParamDispatcher.RoutingHook {
    final ParamDispatcher router;
    private final ChannelLayout deviceConfig;
    private final TrackList<Item> inputPorts;
    private final TrackList<Endpoint> outputPorts;
    private final Codec codec = new Codec.ByteIntCodec();

    public MixerDevice(ChannelMapper model, EventRouter router, ChainEffect layout) {
        super(layout, new PortLayout((ChannelLayout) layout.model));
        this.deviceConfig = (ChannelLayout) layout.model;
        // The input buffer holds one codec entry per input. With ByteIntCodec and 64 inputs it is
        // 64 * 3 = 192 bytes.
        SizedBuffer device = new SizedBuffer(router, model.labelFor(4096), ((ChannelLayout) layout.model).inputCount() * this.codec.getSize());
        router.addHandler(device);
        this.router = new ParamDispatcher(device, 0, this::getRouteGroup, this, true, this.codec);
        this.router.bind(layout, ((ChannelLayout) layout.model).strips, this);
        this.inputPorts = this.getParallelGroup();
        // Each buffer size below is the entry count of the matching track in buildOutputPorts
        // times codec size. For example, Local has 16 endpoints, so 16 * 3 = 48 bytes. Changing an
        // endpoint count there needs the same change here.
        this.outputPorts = this.buildOutputPorts();
        device = new SizedBuffer(router, model.labelFor(model.getInputSelectId()), 16 * this.codec.getSize());
        router.addHandler(device);
        new SignalRouter(device, this.outputPorts.findById(0), this, this.codec);
        device = new SizedBuffer(router, model.labelFor(model.getMuteId()), 128 * this.codec.getSize());
        router.addHandler(device);
        new SignalRouter(device, this.outputPorts.findById(3), this, this.codec);
        device = new SizedBuffer(router, model.labelFor(model.getPanId()), 128 * this.codec.getSize());
        router.addHandler(device);
        new SignalRouter(device, this.outputPorts.findById(1), this, this.codec);
        device = new SizedBuffer(router, model.labelFor(model.getFaderId()), 128 * this.codec.getSize());
        router.addHandler(device);
        new SignalRouter(device, this.outputPorts.findById(2), this, this.codec);
        device = new SizedBuffer(router, model.labelFor(model.getOutputGainId()), 40 * this.codec.getSize());
        router.addHandler(device);
        new SignalRouter(device, this.outputPorts.findById(36), this, this.codec);
        // The meter, routing and Ultra FX buffers exist only when the layout supplies channel
        // groups.
        if (layout.channelGroups != null) {
            List inputs = (layout.channelGroups.get(0));
            int num = inputs.size();
            // Two entries are reserved per item of group 0. For example, 8 items give 16 entries,
            // or 48 bytes.
            device = new SizedBuffer(router, model.labelFor(model.getMeterId()), (num << 1) * this.codec.getSize());
            router.addHandler(device);
            new SignalRouter(device, this.outputPorts.findById(25), this, this.codec);
            // This buffer is a fixed 96 bytes, not scaled by codec size.
            device = new SizedBuffer(router, model.labelFor(model.getRoutingId()), 96);
            router.addHandler(device);
            new SignalRouter(device, this.outputPorts.findById(35), this, this.codec);
            List say = (layout.channelGroups.get(1));
            // Ultra FX output buffer is added only when group 1 has items, sized at two entries
            // per item.
            if (!say.isEmpty()) {
                device = new SizedBuffer(router, model.labelFor(4231), (say.size() << 1) * this.codec.getSize());
                router.addHandler(device);
                new SignalRouter(device, this.outputPorts.findById(41), this, this.codec);
            }

        }
    }

    @Override
    public final TrackList<Item> getRouteGroup(int id) {
        return inputPorts;
    }

    @Override
    public final TrackList<Item> getAllRoutes() {
        TrackList<Item> list = new TrackList();
        list.add(inputPorts.findById(17));
        list.add(inputPorts.findById(0));
        list.add(inputPorts.findById(37));
        list.add(inputPorts.findById(3));
        list.add(inputPorts.findById(1));
        list.add(inputPorts.findById(2));
        list.add(inputPorts.findById(25));
        return list;
    }

    @Override
    public final TrackList<Endpoint> getTargets() {
        return outputPorts;
    }

    @Override
    public final Snapshot.Tag[] getRouteTypes() {
        return new Snapshot.Tag[]{
                new Snapshot.Tag(0, "Input")
        };
    }

    @Override
    public final Snapshot.Slot[] getRouteSlots() {
        return new Snapshot.Slot[]{
                new Snapshot.Slot("Local Out", 0, ConnectorType.XLR_OUT, 0),
                new Snapshot.Slot("SLink", 1, ConnectorType.ETHERCON, 3),
                new Snapshot.Slot("ME", 2, ConnectorType.ETHERNET, 36),
                new Snapshot.Slot("I/O Port 1", 3, ConnectorType.EXPANSION_CARD, 1),
                new Snapshot.Slot("I/O Port 2", 4, ConnectorType.EXPANSION_CARD, 2)
        };
    }

    @Override
    public final TrackList<Item> getRouteGroupAt(int group) {
        TrackList<Item> list = new TrackList();
        RouteItemBuilder builder = new RouteItemBuilder(effect);
        list.add(inputPorts.findById(17));
        // Targets outside the FX rack and Ultra FX groups also get Wedge (27), IEM (30), PAFL (16)
        // and FX Racks (25). The FX branch leaves those out and adds inserts before mixers.
        if (group != config.getFxRackGroupId() && group != config.getUltraFxGroupId()) {
            addGroups(list);
            addMixers(list);
            list.add(builder.buildItemTrack(4, this.deviceConfig.strips));
            Track wedge;
            (wedge = new Track("Wedge", 27, "Wdg")).children.add(new Item(0, "1"));
            list.add(wedge);
            Track iem;
            (iem = new Track("IEM", 30, "IEM")).children.add(new Item(0, "L"));
            iem.children.add(new Item(1, "R"));
            list.add(iem);
            list.add(inputPorts.findById(16));
            list.add(inputPorts.findById(25));
            addInserts(list);
            return list;
        } else {
            addGroups(list);
            addInserts(list);
            addMixers(list);
            list.add(builder.buildItemTrack(4, this.deviceConfig.strips));
            return list;
        }
    }

    @Override
    public final Codec createParams() {
        return codec;
    }

    /**
     * Builds the input source tree. Item ids restart at 0 inside each track, except Local Socket,
     * where the 12 analog sockets take ids 0 to 11 and the two AES inputs continue at 12 and 13.
     */
    private TrackList<Item> getParallelGroup() {
        AvantisConfig config = effect.model;
        TrackList<Item> list = new TrackList();
        Track strip = new Track("None", 17);
        strip.collapsed = true;
        List portItems = strip.children;
        Item i = new Item(0, "None");
        // The single None item is a leaf and starts selected.
        i.leaf = true;
        i.selected = true;
        portItems.add(i);
        list.add(strip);
        Track localSocket;
        (localSocket = new Track("Local Socket", 0, "Local")).collapsed = true;
        int id = 0;

        int i1;
        for (i1 = 0; i1 < 12; ++i1) {
            localSocket.children.add(new Item(id++, Formats.twoDigits(i1 + 1)));
        }
        for (i1 = 0; i1 < 2; ++i1) {
            localSocket.children.add(new Item(id++, "AES " + Formats.twoDigits(i1 + 1)));
        }

        list.add(localSocket);
        Track slLink1;
        (slLink1 = new Track("SLink", 3, "SL")).collapsed = true;

        for (i1 = 0; i1 < 128; ++i1) {
            slLink1.children.add(new Item(i1, Formats.twoDigits(i1 + 1)));
        }

        list.add(slLink1);
        Track mf1;
        (mf1 = new Track("I/O Port 1", 1, "IO1")).collapsed = true;

        for (i1 = 0; i1 < 128; ++i1) {
            mf1.children.add(new Item(i1, Formats.twoDigits(i1 + 1)));
        }

        list.add(mf1);
        Track mf2;
        (mf2 = new Track("I/O Port 2", 2, "IO2")).collapsed = true;

        for (i1 = 0; i1 < 128; ++i1) {
            mf2.children.add(new Item(i1, Formats.twoDigits(i1 + 1)));
        }

        list.add(mf2);
        Track usb;
        (usb = new Track("USB", 37, "USB")).children.add(new Item(2, "1"));
        usb.children.add(new Item(3, "2"));
        list.add(usb);
        Track fx = new Track("FX Racks", 25);

        // Stereo pairs use id 2n for L and 2n+1 for R. For example, FX 3 (i1 = 2) gets ids 4 and
        // 5.
        for (i1 = 0; i1 < 12; ++i1) {
            String num = "FX " + (i1 + 1);
            fx.children.add(new Item(i1 << 1, num + " L"));
            fx.children.add(new Item((i1 << 1) + 1, num + " R"));
        }

        list.add(fx);
        // An Ultra FX track is added only when config lists Ultra FX returns, with one L/R pair
        // per entry.
        if (config.ufxReturn.length > 0) {
            Track fx2 = new Track("Ultra FX", 41);

            for (i1 = 0; i1 < config.ufxReturn.length; ++i1) {
                String num = "UFX " + (i1 + 1);
                fx2.children.add(new Item(i1 << 1, num + " L"));
                fx2.children.add(new Item((i1 << 1) + 1, num + " R"));
            }

            list.add(fx2);
        }

        Track item = new Track("SigGen", 38);
        List strip1 = item.children;
        i = new Item(0, "SigGen");
        i.leaf = true;
        strip1.add(i);
        list.add(item);
        new RouteItemBuilder(effect);
        addMixers(list);

        int i2 = 0;
        Track pafl = new Track("PAFL", 16, "PAFL");

        // PAFL gets one L/R pair per ufxExtra entry, with ids counting up from 0 and labels such
        // as "1L" and "1R".
        for (i1 = 0; i1 < config.ufxExtra.length; ++i1) {
            pafl.children.add(new Item(i2++, i1 + 1 + "L"));
            pafl.children.add(new Item(i2++, i1 + 1 + "R"));
        }

        list.add(pafl);
        return list;
    }

    /**
     * Builds the output endpoint tree: Local with 16 endpoints, SLink, I/O Port 1 and I/O Port 2
     * with 128 each, and ME with 40. Every endpoint is created with 17, the value PortLayout
     * returns as the None group id. The constructor sizes its output buffers from these counts.
     */
    private TrackList<Endpoint> buildOutputPorts() {
        TrackList<Endpoint> list = new TrackList();
        Track localSocket;
        (localSocket = new Track("Local", 0, "Lcl")).collapsed = true;
        int id = 0;

        int i;
        for (i = 0; i < 16; ++i) {
            localSocket.children.add(Endpoint.create(id++, Formats.twoDigits(i + 1), 17, 0));
        }

        list.add(localSocket);
        Track slLink1;
        (slLink1 = new Track("SLink", 3, "SL")).collapsed = true;

        for (i = 0; i < 128; ++i) {
            slLink1.children.add(Endpoint.create(i, Formats.twoDigits(i + 1), 17, 0));
        }

        list.add(slLink1);
        Track mf1;
        (mf1 = new Track("I/O Port 1", 1, "IO1")).collapsed = true;

        for (i = 0; i < 128; ++i) {
            mf1.children.add(Endpoint.create(i, Formats.twoDigits(i + 1), 17, 0));
        }

        list.add(mf1);
        Track mf2;
        (mf2 = new Track("I/O Port 2", 2, "IO2")).collapsed = true;

        for (i = 0; i < 128; ++i) {
            mf2.children.add(Endpoint.create(i, Formats.twoDigits(i + 1), 17, 0));
        }

        list.add(mf2);
        Track me2 = new Track("ME", 36, "ME");

        for (i = 0; i < 40; ++i) {
            me2.children.add(Endpoint.create(i, Formats.twoDigits(i + 1), 17, 0));
        }

        list.add(me2);
        // Effect endpoints are appended by the parent class using the same value 17.
        this.addEffects(list, 17);
        return list;
    }

    /**
     * The three listener methods have empty bodies, so selectors and listeners registered here
     * receive no calls from this class.
     */
    @Override
    public final void addListener(RouteSelector selector) {}

    @Override
    public final void removeListener(RoutingListener listener) {}

    @Override
    public final void notifyListeners() {}

    @Override
    protected final Track<Item> filterSetFor(Track<Item> group, blob.track.Track channel) {
        return group.id != 27 && group.id != 30 && group.id != 16 && group.id != 25 && group.id != 41 ? this.filterSet(group, channel) : null;
    }
}
