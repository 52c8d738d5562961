/*
 * Exposes a rack as a routing device: it builds source tracks (items) and destination tracks
 * (endpoints) from the plugin's channel settings, and exchanges values through two emulator
 * buffers. The constructor sizes one buffer from the input channel range and gives it to a
 * ParamDispatcher, for which this class acts as both Parser and RoutingHook. parse applies
 * incoming values to the input channels, and process writes route values. A second buffer feeds a
 * SignalRouter rooted at the MixRack endpoint track. getRouteGroupAt builds a source list from
 * prebuilt item tracks plus tracks made on each call.
 */
package blob.rack3;

import blob.layout3.ChannelLayout;
import blob.fs.Codec;
import blob.fs.ParamDispatcher;
import blob.fs.RoutingBase;
import blob.fs.SignalRouter;
import blob.fs.SizedBuffer;
import blob.format.Formats;
import blob.mixer14.Channel;
import blob.surface4.ZeroOffsets;
import blob.paths.EventRouter;
import blob.plugin3.PluginMainProcessor;
import blob.rack2.ModuleBank;
import blob.routing.input.RouteItemBuilder;
import blob.routing17.ConnectorType;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.Snapshot;
import blob.routing17.Routable;
import blob.routing17.RouteSelector;
import blob.routing17.RoutingListener;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.ip.ChannelInfo;
import blob.ip.DeviceSettings;
import blob.ip.IoMap;
import blob.showfile.ByteStream;
import blob.common.Pair;

public final class RackModule extends RoutingBase implements ParamDispatcher.Parser, ParamDispatcher.RoutingHook {

    public final TrackList<Item> items;
    private final TrackList<Endpoint> endpoints;
    final ParamDispatcher processor;
    final PluginMainProcessor plugin;
    /**
     * One codec instance serves the dispatcher, the router and createParams, and its getSize
     * scales both buffer sizes.
     */
    private final Codec codec = new Codec.ByteByteCodec();

    public RackModule(ZeroOffsets base, EventRouter emul, PluginMainProcessor plugin) {
        super(plugin, new EmptyRouting((ChannelLayout) plugin.settings));
        // plugin must be assigned before buildItems and buildEndpoints run, because both read
        // plugin.settings through this field.
        this.plugin = plugin;

        // One codec-sized record per input channel, which matches the binding.length records that
        // parse reads.
        SizedBuffer bufferA = new SizedBuffer(emul, base.labelFor(0x8021), plugin.settings.inputType.length * codec.getSize());
        emul.addHandler(bufferA);
        this.processor = new ParamDispatcher(bufferA, 0, this, this, false, this.codec);
        this.processor.bind(plugin, plugin.settings.inputType, this);

        this.items = this.buildItems();

        // Endpoints must exist before the router below, since it is given the MixRack endpoint
        // track, id 0.
        this.endpoints = this.buildEndpoints();

        // Room for 48 plus 32 codec records, 80 in all.
        SizedBuffer bufferB = new SizedBuffer(emul, base.labelFor(0x8022), 48 * codec.getSize() + 32 * codec.getSize());
        emul.addHandler(bufferB);
        SignalRouter router = new SignalRouter(bufferB, this.endpoints.findById(0), this, codec);
        router.init();
    }

    /**
     * Source menu tracks.
     */
    private TrackList<Item> buildItems() {
        // The track ids set here (None 0x10, MixRack 0, Port A 1, Port B 2, FX 0x1a) are the ids
        // that getRouteGroupAt looks up with findById.
        TrackList groupsA = new TrackList();
        Track groupNone = new Track("None", 0x10);
        Item none = new Item(0, "None");
        none.leaf = true;
        none.selected = true;
        groupNone.children.add(none);
        groupsA.add(groupNone);

        // counter is not reset between channel infos, so MixRack item ids run on across all of
        // them. Example: a first info with levels 2 and inputs 4 gives ids 0 and 1 for 01 and 02,
        // then ids 2 to 5 for 01L, 01R, 02L and 02R; the next info starts at 6.
        int counter = 0;
        IoMap pm = plugin.settings.ioMap;
        Track group3 = new Track("MixRack", 0, "R");
        for (ChannelInfo info : plugin.settings.channels) {
            ChannelInfo innerEntry = info;
            String label = innerEntry.getLabel();
            int baseNum = innerEntry.levels;
            int ch = innerEntry.inputs;

            for (int j = 0; j < baseNum; j++)
                group3.children.add(new Item(counter++, label + ": " + Formats.twoDigits(j + 1)));
            // inputs / 2 truncates, so with an odd input count the last channel gets no item.
            for (int j = 0; j < ch / 2; j++) {
                group3.children.add(new Item(counter++, label + ": " + Formats.twoDigits(j + 1) + "L"));
                group3.children.add(new Item(counter++, label + ": " + Formats.twoDigits(j + 1) + "R"));
            }

            // without mono or stereo inputs the slots are listed as N/A
            if (baseNum == 0 && ch == 0)
                for (int j = 0; j < innerEntry.weight; j++)
                    group3.children.add(new Item(counter++, label + ": N/A"));
        }
        groupsA.add(group3);

        /* port a */
        if (pm.inputRoute.isSupported()) {
            Track group1 = new Track<>("Port A: " + pm.inputRoute.mode.label, 1, "A");
            // Port A items take ids 32 to 61 and labels 33 to 62, 30 items in all.
            for (int j = 32; j < 62; j++)
                group1.children.add(new Item(j, Formats.twoDigits(j + 1)));
            groupsA.add(group1);
        }

        /* port b */
        if (pm.outputRoute.isSupported()) {
            // Port B restarts its ids at 0, so they repeat ids already used in the MixRack track.
            counter = 0;
            Track group2 = new Track<>("Port B: " + pm.outputRoute.mode.label, 2, "B");
            for (int j = 0; j < 64; j++)
                group2.children.add(new Item(counter++, Formats.twoDigits(j + 1)));
            groupsA.add(group2);
        }

        /* fx */
        counter = 0;
        Track group4 = new Track("FX", 0x1a);
        // 64 FX items: bank b and output o give id b*8+o. For example, bank 2, output 3 gives id
        // 19 with the label 3 OP4.
        for (int bank = 0; bank < 8; bank++)
            for (int output = 0; output < 8; output++)
                group4.children.add(new Item(counter++, (1 + bank) + " OP" + (1 + output)));
        groupsA.add(group4);

        return groupsA;
    }

    /**
     * Builds the endpoint tracks.
     */
    private TrackList<Endpoint> buildEndpoints() {
        // Follows the same pattern as buildItems but reads counts and outputs instead of levels
        // and inputs. It builds no None or FX track, and it gives every endpoint the same 0x10 and
        // 0 arguments.
        TrackList groupsB = new TrackList();
        int counter = 0;
        IoMap pm = plugin.settings.ioMap;

        /* mixrack items*/
        Track group3 = new Track("MixRack", 0, "R");
        for (ChannelInfo info : plugin.settings.channels) {
            ChannelInfo innerEntry = info;
            String label = innerEntry.getLabel();
            int baseNum = innerEntry.counts;
            int outputs = innerEntry.outputs;

            for (int j = 0; j < baseNum; j++)
                group3.children.add(Endpoint.create(counter++, label + ": " + Formats.twoDigits(j + 1), 0x10, 0));

            // As with the items, an odd output count leaves its last channel out of the stereo
            // pairs.
            for (int j = 0; j < outputs / 2; j++) {
                group3.children.add(Endpoint.create(counter++, label + ": " + Formats.twoDigits(j + 1) + "L", 0x10, 0));
                group3.children.add(Endpoint.create(counter++, label + ": " + Formats.twoDigits(j + 1) + "R", 0x10, 0));
            }

            if (baseNum == 0 && outputs == 0)
                for (int j = 0; j < innerEntry.weight; j++)
                    group3.children.add(Endpoint.create(counter++, label + ": N/A", 0x10, 0));
        }
        groupsB.add(group3);

        /* port a */
        if (pm.inputRoute.isSupported()) {
            // Port A endpoints take ids 0 to 63, unlike the Port A items, which start at id 32.
            counter = 0;
            Track group1 = new Track<>("Port A: " + pm.inputRoute.mode.label, 1, "A");
            for (int j = 0; j < 64; j++)
                group1.children.add(Endpoint.create(counter++, Formats.twoDigits(j + 1), 0x10, 0));
            groupsB.add(group1);
        }

        /* port b */
        if (pm.outputRoute.isSupported()) {
            counter = 0;
            Track group2 = new Track<>("Port B: " + pm.outputRoute.mode.label, 2, "B");
            for (int j = 0; j < 64; j++)
                group2.children.add(Endpoint.create(counter++, Formats.twoDigits(j + 1), 0x10, 0));
            groupsB.add(group2);
        }

        return groupsB;
    }

    @Override
    public final void parse(ParamDispatcher dispatcher, byte[] bytes, Codec codec) {
        // Reads one (index, value) pair per channel in the input range and applies record i to the
        // channel at binding.start + i. The stream must hold binding.length codec records, which
        // is how bufferA is sized.
        Channel binding = plugin.settings.inputType;

        ByteStream stream = new ByteStream(bytes);
        for (int i = 0; i < binding.length; i++) {
            Pair r = codec.read(stream);
            int index = ((Integer) r.first).intValue();
            int value = ((Integer) r.second).intValue();

            dispatcher.applyValues(plugin.channels[binding.start + i], index, value);
        }
    }

    /**
     * A disabled track writes nothing. A mono route writes only the codec value for unit. On a
     * stereo route, source 16 writes that value twice and nothing more; any other source writes it
     * once, followed by the source byte and the 1-based number of the pair's even channel.
     */
    @Override
    public final void process(ByteStream stream, Routable unit, blob.track.Track track, Codec codec) {

        if (!track.isEnabled())
            return;

        int channel = unit.getPrimaryIndex().getValue();
        int source = unit.getSecondaryIndex().getValue();
        if (track.route.stereo)
        {
            if (source == 16) {
                codec.writeValue(stream, unit);
                codec.writeValue(stream, unit);
                return;
            }

            // a stereo pair starts on an even channel
            if (channel % 2 != 0)
                channel--;

            // Example: channel 5 becomes 4 above, so the bytes after the codec value are the
            // source and then 5; channel 4 gives the same bytes. The byte casts keep only the low
            // eight bits.
            codec.writeValue(stream, unit);
            stream.writeByte((byte) source);
            stream.writeByte((byte) (channel + 1));
        } else
            codec.writeValue(stream, unit);
    }

    /**
     * Listener and port hooks do nothing here: registrations are dropped and both port getters
     * return null, so callers must handle null.
     */
    @Override
    public final void addListener(RouteSelector selector) {}

    @Override
    public final void removeListener(RoutingListener listener) {}

    @Override
    public final blob.track.Track getInputPort(ModuleBank core)
    { return null; }

    @Override
    public final blob.track.Track getOutputPort(ModuleBank core) {
        return null;
    }

    @Override
    public final void notifyListeners() {}

    @Override
    public final Snapshot.Tag[] getRouteTypes() {
        return new Snapshot.Tag[]{
                new Snapshot.Tag(0, "Input"),
        };
    }

    @Override
    public final Snapshot.Slot[] getRouteSlots()
    { return new Snapshot.Slot[]{new Snapshot.Slot("Rack Out", 0, ConnectorType.XLR_OUT, 0)}; }

    /**
     * Builds a new list on each call, and the result is the same for any slot. The order is: the
     * None track, RouteItemBuilder tracks for ids 8 to 14 and 3, PAFL, MixRack, Bus, the wedge and
     * IEM tracks, FX, then Port A or an ACE Link track, and finally Port B if it exists.
     */
    @Override
    public final TrackList<Item> getRouteGroupAt(int slot) {
        TrackList groupsC = new TrackList();

        RouteItemBuilder builder = new RouteItemBuilder(this.plugin);
        // 0x10 is 16, so this finds the None track, which buildItems always creates.
        groupsC.add(this.items.findById(16));

        groupsC.add(builder.getItems(8, plugin.settings.groupType));

        groupsC.add(builder.getItems(9, plugin.settings.mixType));

        groupsC.add(builder.getItems(10, plugin.settings.matrixType));

        groupsC.add(builder.getItems(11, plugin.settings.mainType));

        groupsC.add(builder.getItems(12, plugin.settings.fxSendType));

        groupsC.add(builder.getItems(13, plugin.settings.fxReturnType));

        groupsC.add(builder.getItems(14, plugin.settings.dcaType));

        groupsC.add(builder.getItems(3, plugin.settings.inputType));

        Track group2;
        (group2 = new Track("PAFL", 15, "PFL")).children.add(new Item(0, "L"));
        group2.children.add(new Item(1, "R"));
        groupsC.add(group2);

        groupsC.add(this.items.findById(0));

        {
            Track z = new Track("Bus", 5, "Bus");
            // Bus entries take ids 0 to 31, labelled 1 to 32.
            for (int j = 0; j < 0x20; j++)
                z.children.add(new Item(j, String.valueOf(1 + j)));
            groupsC.add(z);
        }

        {
            Track z;
            (z = new Track("Wedge Mono", 28, "WdgM")).children.add(new Item(0, "1"));
            groupsC.add(z);
        }
        {
            Track z;
            (z = new Track("Wedge Stereo", 29, "WdgSt")).children.add(new Item(0, "L"));
            z.children.add(new Item(1, "R"));
            groupsC.add(z);
        }
        {
            Track z;
            (z = new Track("IEM Mono", 30, "IemM")).children.add(new Item(0, "1"));
            groupsC.add(z);
        }
        {
            Track z;
            (z = new Track("IEM Stereo", 31, "IemSt")).children.add(new Item(0, "L"));
            z.children.add(new Item(1, "R"));
            groupsC.add(z);
        }

        // 0x1a is the id of the FX track from buildItems.
        groupsC.add(this.items.findById(0x1a));

        // without a port A track an ACE Link track is listed instead
        {
            // Port A exists only when the input route is supported. Otherwise an ACE Link track
            // with ids 0 to 61, labelled 1 to 62, is added under id 1 in its place.
            Track z = this.items.findById(1);
            if (z == null) {
                z = new Track("ACE Link", 1);
                for (int j = 0; j < 62; j++)
                    z.children.add(new Item(0x00 + j, String.valueOf(1 + j)));
            }
            groupsC.add(z);
        }

        {
            Track z = this.items.findById(2);
            if (z != null)
                groupsC.add(z);
        }

        return groupsC;
    }

    /**
     * Returns the full prebuilt item list, whatever service is passed.
     */
    @Override
    public final TrackList<Item> getRouteGroup(int service)
    { return this.items; }

    @Override
    public final TrackList<Endpoint> getTargets()
    { return this.endpoints; }

    /**
     * Returns the shared codec rather than a new one, so callers use the same instance as the
     * dispatcher and the router.
     */
    @Override
    public final Codec createParams()
    { return this.codec; }
}
