/*
 * Exposes a TF mixer's 16 local XLR outputs as routing targets and lists the mixer buses that can
 * feed them. The constructor creates one integer model per output at its omni patch source path.
 * It registers each model with the device's dispatcher and wraps it in a routing channel. The
 * source list is rebuilt on every call, with one code per bus channel. Routing is reported as
 * disabled, and no soundcheck handler is created.
 */
package blob.localio;

import blob.adapter2.AdapterFactory;
import blob.channel.RoutingChannel;
import blob.mixer37.MixerBase;
import blob.tfdevice.TfMixerDevice;
import blob.model3.Model;
import blob.model6.TfMixerModel;
import blob.paths.Dispatcher;
import blob.paths2.TfPortPaths;
import blob.routing17.ChannelBinding;
import blob.routing17.ConnectorType;
import blob.routing17.ConsoleRouter;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.RouteBuilder;
import blob.routing17.Snapshot;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.settings.AppSettings;
import blob.common.Pair;
import blob.vsc.VirtualSoundcheck;

public final class LocalXlrRouting extends ConsoleRouter.AbstractConsoleRouter<TfMixerDevice> {
    /**
     * Built once in the constructor; getTargets hands out this same instance on every call.
     */
    private final TrackList<Endpoint> endpoints;

    public LocalXlrRouting(TfMixerDevice device, TfPortPaths localPaths) {
        super(device);
        endpoints = new TrackList<>();

        AdapterFactory adapters = device.adapterFactory;
        Dispatcher disp = device.getController();

        Track<Endpoint> localBus = new Track<>("Local", 0);
        // Labels are 1-based: i = 0 gives "XLR 1" and i = 15 gives "XLR 16".
        for (int i = 0; i < 16; i++) {
            // Each model starts at 0 until the dispatcher it is added to next updates it.
            Model model = adapters.forInt(localPaths.omniPatchSourcePath(i), 0);
            disp.addHandler(model);
            // Every output channel shares the one static CHANNEL_MAPPER to pack and split its
            // channel pair.
            localBus.children.add(new RoutingChannel("XLR "+(i + 1), model, CHANNEL_MAPPER));
        }
        endpoints.add(localBus);
    }

    @Override
    public TrackList<Item> getRouteGroup(int routeType) {
        // routeType is ignored, so every call returns a new list with the same three entries.
        TrackList<Item> items = new TrackList<>();
        Track<Item> local = new Track<>("Local", 0);
        local.children.add(new Item(0, "Input"));
        local.children.add(new Item(1, "USB"));
        local.children.add(new Item(2, "Slot"));
        items.add(local);
        return items;
    }

    @Override
    public TrackList<Endpoint> getTargets() {
        return endpoints;
    }

    @Override
    public Snapshot.Tag[] getRouteTypes() {
        return new Snapshot.Tag[]{new Snapshot.Tag(0, "Input")};
    }

    @Override
    public Snapshot.Slot[] getRouteSlots() {
        return new Snapshot.Slot[]{new Snapshot.Slot("Local XLR", 0, ConnectorType.XLR_OUT, 0)};
    }

    @Override
    public boolean isRoutingEnabled() {
        return false;
    }

    @Override
    public VirtualSoundcheck createHandler(MixerBase mixer, AppSettings settings) {
        return null;
    }

    @Override
    public TrackList<Item> getRouteGroupAt(int routeType) {
        TrackList<Item> items = new TrackList<>();
        Track<Item> trk;
        // The "None" entry with code 0 is always the first source listed.
        trk = new Track<Item>("None", 0);
        trk.children.add(new Item(0, "None"));
        items.add(trk);

        items.add(trk = new Track<Item>("Mix out", 0x80bc, "Mix"));
        // The cast throws ClassCastException if the device's model is not a TfMixerModel. Each bus
        // channel's code is the base ORed with its index shifted left by 4: mix index 3 gives
        // 0x2402 | 0x30 = 0x2432.
        RouteBuilder.collectRoutes(trk, device, ((TfMixerModel)device.model).mixType,
                (RouteBuilder.RouteSlot c) -> 0x2402 | (c.index << 4));

        items.add(trk = new Track<Item>("StMix out", 0x888c, "StMix"));
        // Shift binds tighter than OR, so (index*2 + side) is shifted before the OR. Index 1, side
        // 1 gives 3 << 4 = 0x30, so the code is 0x283a.
        RouteBuilder.collectRoutes(trk, device, ((TfMixerModel)device.model).stMix,
                (RouteBuilder.RouteSlot c) -> 0x280a | ((c.index << 1)+c.side) << 4);

        items.add(trk = new Track<Item>("Main out", 0x80b8, "Main"));
        RouteBuilder.collectRoutes(trk, device, ((TfMixerModel)device.model).mainType,
                (RouteBuilder.RouteSlot c) -> 0x340a | (c.index << 4));

        items.add(trk = new Track<Item>("Sub out", 0x80ac, "Sub"));
        RouteBuilder.collectRoutes(trk, device, ((TfMixerModel)device.model).sub,
                (RouteBuilder.RouteSlot c) -> 0x3002 | (c.index << 4));

        items.add(trk = new Track<Item>("Matrix out", 0x800c, "Mtx"));
        RouteBuilder.collectRoutes(trk, device, ((TfMixerModel) device.model).matrixType,
                (RouteBuilder.RouteSlot c) -> 0x3806 | (c.index << 4));

        // The monitor codes are fixed rather than collected from the model, and this track is
        // added after its children are filled.
        trk = new Track<Item>("Monitor out", 1, "Mon");
        trk.children.add(new Item(0x2c08, "L"));
        trk.children.add(new Item(0x2c18, "R"));
        items.add(trk);

        return items;
    }

    /**
     * Packs two channel numbers into one int, with the first in the low 16 bits and the second in
     * the high 16. For example, combine(5, 2) gives 0x00020005, and splitIndex returns (5, 2).
     * Bits above 16 in either input are dropped.
     */
    static final ChannelBinding.ChannelMapper CHANNEL_MAPPER = new ChannelBinding.ChannelMapper() {
        @Override
        public Pair<Integer, Integer> splitIndex(int localChannel) {
            return new Pair<>(localChannel&0xFFFF, (localChannel>>16)&0xFFFF);
        }

        @Override
        public int combine(int channel1, int channel2) {
            return ((channel2&0xFFFF)<<16) | (channel1&0xFFFF);
        }
    };
}
