/*
 * Describes the mixer's output routing: which outputs can be routed and which sources each may
 * take. The output targets in sourceOptions are the analog mix outputs, 64 AVB outputs and the USB
 * outputs, each an Endpoint over a float model at its control path. inputOptions lists the analog,
 * AVB, USB and SD input groups, each starting with None. Source option lists are rebuilt on each
 * call by buildMixOptions for analog and buildAuxOptions for AVB and USB. Options are numbered in
 * build order, and those numbers are the values the endpoint models carry.
 */
package blob.routing12;

import blob.base2.FloatRangeConverter;
import blob.slmixer.MixerDevice;
import blob.mixer37.MixerBase;
import blob.mixer27.ConsoleMixer;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.model3.Model;
import blob.nodes2.Node2;
import blob.paths.EventRouter;
import blob.routing11.ControlPaths;
import blob.routing17.ConnectorType;
import blob.routing17.ConsoleRouter;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.RouteBuilder;
import blob.routing17.Snapshot;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.settings.AppSettings;
import blob.vsc.VirtualSoundcheck;

import java.util.concurrent.atomic.AtomicInteger;

public final class OutputRoutingOptions extends ConsoleRouter.AbstractConsoleRouter<MixerDevice> {
    /**
     * Input groups with ids 0 to 3, matching the tags from getRouteTypes.
     */
    final TrackList<Item> inputOptions = new TrackList<>();
    /**
     * Output groups with ids 0 to 2, matching getRouteSlots. getParallelGroup fills it during
     * construction.
     */
    final TrackList<Endpoint> sourceOptions = new TrackList<>();
    /**
     * Field initializers have already run when the body starts, so getParallelGroup can append to
     * sourceOptions.
     */
    public OutputRoutingOptions(final MixerDevice mixerBase) {
        super(mixerBase);
        final ConsoleMixer consoleMixer = (ConsoleMixer)mixerBase.model;
        final DataModelNode group = this.getParallelGroup();
        final Node2 node2 = group.getProperties();
        node2.key = "outRouting";
        node2.setStatic().category = 25;
        this.addChild(group, false);
        // Item 0 is None in every input group, followed by ids 1 to n. For example, 32
        // mainChannels give None, In 1 through In 32.
        final Track track = new Track<Object>("Analog In", 0);
        this.inputOptions.add(track);
        track.children.add(new Item(0, "None"));
        for (int index = 1; index <= consoleMixer.mainChannels; ++index) {
            track.children.add(new Item(index, "In " + index));
        }
        final Track track2 = new Track<Object>("AVB In", 1);
        this.inputOptions.add(track2);
        track2.children.add(new Item(0, "None"));
        // The AVB input count is a fixed 64 rather than a model count.
        for (int index2 = 1; index2 <= 64; ++index2) {
            track2.children.add(new Item(index2, "AVB " + index2));
        }
        final Track track3 = new Track<Object>("USB IN", 2);
        this.inputOptions.add(track3);
        track3.children.add(new Item(0, "None"));
        for (int index3 = 1; index3 <= consoleMixer.returnChannels; ++index3) {
            track3.children.add(new Item(index3, "USB " + index3));
        }
        final Track track4 = new Track<Object>("SD IN", 3);
        this.inputOptions.add(track4);
        track4.children.add(new Item(0, "None"));
        for (int index4 = 1; index4 <= consoleMixer.sendChannels; ++index4) {
            track4.children.add(new Item(index4, "SD " + index4));
        }
    }
    
    /**
     * Builds the output endpoints and the collapsed list models shown for them. Each source model
     * is registered with the controller so mixer values reach it.
     */
    private DataModelNode getParallelGroup() {
        final DataModelNode dataModelNode = new DataModelNode();
        final EventRouter controller = this.device.getController();
        // Options are numbered from 0, so the converter's upper bound is one less than this count.
        final int countItems = this.buildMixOptions().countItems();
        final Track track = new Track<Object>("Analog", 0);
        // One endpoint per group channel, labelled Mix 1 through Mix N.
        for (int i = 0; i <  ( (ConsoleMixer) this.device.model).groupChannels; ++i) {
            final Model source = this.device.adapterFactory.forFloat(ControlPaths.mixOutputSourcePath(i), 0.0f, null);
            controller.addHandler(source);
            track.children.add(new Endpoint(new FloatRangeConverter(source, countItems - 1), null, new StringBuilder("Mix ").append(i + 1).toString()));
        }
        this.sourceOptions.add(track);
        final ListModel analogList;
        (analogList = findEntry(track.children, "an")).getProperties().collapse();
        dataModelNode.addChild(analogList, false);
        // USB outputs offer the same sources as AVB outputs
        final int countItems2 = this.buildAuxOptions().countItems();
        final Track track2 = new Track<Object>("AVB", 1);
        for (int j = 0; j < 64; ++j) {
            final Model source2 = this.device.adapterFactory.forFloat(ControlPaths.avbOutputSourcePath(j), 0.0f, null);
            controller.addHandler(source2);
            track2.children.add(new Endpoint(new FloatRangeConverter(source2, countItems2 - 1), null, new StringBuilder("AVB ").append(j + 1).toString()));
        }
        this.sourceOptions.add(track2);
        final ListModel avbList;
        (avbList = findEntry(track2.children, "avb")).getProperties().collapse();
        dataModelNode.addChild(avbList, false);
        final Track track3 = new Track<Object>("USB", 2);
        for (int k = 0; k <  ( (ConsoleMixer) this.device.model).returnChannels; ++k) {
            final Model source3 = this.device.adapterFactory.forFloat(ControlPaths.usbOutputSourcePath(k), 0.0f, null);
            controller.addHandler(source3);
            track3.children.add(new Endpoint(new FloatRangeConverter(source3, countItems2 - 1), null, new StringBuilder("USB ").append(k + 1).toString()));
        }
        this.sourceOptions.add(track3);
        final ListModel usbList;
        (usbList = findEntry(track3.children, "usb")).getProperties().collapse();
        dataModelNode.addChild(usbList, false);
        return dataModelNode;
    }
    
    @Override
    public final Snapshot.Tag[] getRouteTypes() {
        return new Snapshot.Tag[] { new Snapshot.Tag(0, "Analog In"), new Snapshot.Tag(1, "AVB In"), new Snapshot.Tag(2, "USB IN"), new Snapshot.Tag(3, "SD IN") };
    }
    
    @Override
    public final Snapshot.Slot[] getRouteSlots() {
        return new Snapshot.Slot[] { new Snapshot.Slot("Analog Out", 0, ConnectorType.XLR_OUT, 0), new Snapshot.Slot("AVB Out", 1, ConnectorType.ETHERCON, 1), new Snapshot.Slot("USB Out", 2, ConnectorType.USB_B, 2) };
    }
    
    /**
     * Group 0 (Analog Out) gets the mix-bus sources. Any other n gets the aux list with None,
     * inputs, aux and talkback. Both lists are rebuilt on every call.
     */
    @Override
    public final TrackList<Item> getRouteGroupAt(final int n) {
        if (n == 0) {
            return this.buildMixOptions();
        }
        return this.buildAuxOptions();
    }
    
    @Override
    public final VirtualSoundcheck createHandler(final MixerBase mixerBase, final AppSettings appSettings) {
        // No VirtualSoundcheck handler is provided; callers get null.
        return null;
    }
    
    /**
     * Returns a one-track list for input group n, or every input group when n matches none.
     */
    @Override
    public final TrackList<Item> getRouteGroup(final int n) {
        final Track track;
        if ((track = (Track)this.inputOptions.findById(n)) == null) {
            return this.inputOptions;
        }
        final TrackList list;
        (list = new TrackList()).add(track);
        return (TrackList<Item>)list;
    }
    
    @Override
    public final TrackList<Item> getDefaultGroup() {
        return this.inputOptions;
    }
    
    @Override
    public final TrackList<Endpoint> getTargets() {
        return this.sourceOptions;
    }
    
    /**
     * Option numbers come from one counter in build order. Each collectRoutes callback ignores its
     * argument and takes the next value. Reordering these calls therefore renumbers the options
     * and changes which option an existing endpoint value selects.
     */
    private TrackList<Item> buildMixOptions() {
        final AtomicInteger atomicInteger = new AtomicInteger(0);
        final TrackList list = new TrackList();
        final Track track = new Track<Object>("Mix", 0);
        list.add(track);
        RouteBuilder.collectRoutes(track, this.device, ((ConsoleMixer)this.device.model).mixType, integer -> atomicInteger.getAndIncrement());
        // The FX track exists only when mainType.variant is 0, and its presence shifts every later
        // number.
        if (((ConsoleMixer)this.device.model).mainType.variant == 0) {
            final Track track2 = new Track<Object>("FX", 0);
            list.add(track2);
            RouteBuilder.collectRoutes(track2, this.device, ((ConsoleMixer)this.device.model).fxSendType, integer2 -> atomicInteger.getAndIncrement());
        }
        final Track track3 = new Track<Object>("Group", 0);
        list.add(track3);
        RouteBuilder.collectRoutes(track3, this.device, ((ConsoleMixer)this.device.model).groupType, n -> atomicInteger.getAndIncrement());
        // Two tracks share the name Main. The first holds the stMain and mainType routes; the
        // second holds Solo L and Solo R, which take the last two counter values.
        final Track track4 = new Track<Object>("Main", 0);
        list.add(track4);
        RouteBuilder.collectRoutes(track4, this.device, ((ConsoleMixer)this.device.model).stMain, integer3 -> atomicInteger.getAndIncrement());
        RouteBuilder.collectRoutes(track4, this.device, ((ConsoleMixer)this.device.model).mainType, integer4 -> atomicInteger.getAndIncrement());
        final Track track5 = new Track<Object>("Main", 0);
        list.add(track5);
        track5.children.add(new Item(atomicInteger.getAndIncrement(), "Solo L"));
        track5.children.add(new Item(atomicInteger.getAndIncrement(), "Solo R"));
        return (TrackList<Item>)list;
    }
    
    /**
     * Uses the same counter scheme as buildMixOptions. None takes 0 first, and inputs, aux and
     * talkback come before the buses.
     */
    private TrackList<Item> buildAuxOptions() {
        final AtomicInteger atomicInteger = new AtomicInteger(0);
        final TrackList list = new TrackList();
        final Track track;
        (track = new Track<Object>("None", 0)).children.add(new Item(atomicInteger.getAndIncrement(), "None"));
        list.add(track);
        final Track track2 = new Track<Object>("In", 0);
        list.add(track2);
        RouteBuilder.collectRoutes(track2, this.device, ((ConsoleMixer)this.device.model).inputType, integer -> atomicInteger.getAndIncrement());
        final Track track3 = new Track<Object>("Aux", 0);
        list.add(track3);
        RouteBuilder.collectRoutes(track3, this.device, ((ConsoleMixer)this.device.model).auxType, integer2 -> atomicInteger.getAndIncrement());
        RouteBuilder.collectRoutes(track3, this.device, ((ConsoleMixer)this.device.model).talkback, integer3 -> atomicInteger.getAndIncrement());
        final Track track4 = new Track<Object>("Mix", 0);
        list.add(track4);
        RouteBuilder.collectRoutes(track4, this.device, ((ConsoleMixer)this.device.model).mixType, integer4 -> atomicInteger.getAndIncrement());
        if (((ConsoleMixer)this.device.model).mainType.variant == 0) {
            final Track track5 = new Track<Object>("FX", 0);
            list.add(track5);
            RouteBuilder.collectRoutes(track5, this.device, ((ConsoleMixer)this.device.model).fxSendType, integer5 -> atomicInteger.getAndIncrement());
        }
        final Track track6 = new Track<Object>("Groups", 0);
        // Groups are collected before the track is added, so an empty track can be left out. When
        // present, it sits after FX.
        RouteBuilder.collectRoutes(track6, this.device, ((ConsoleMixer)this.device.model).groupType, n -> atomicInteger.getAndIncrement());
        if (!track6.children.isEmpty()) {
            list.add(track6);
        }
        final Track track7 = new Track<Object>("Main", 0);
        list.add(track7);
        RouteBuilder.collectRoutes(track7, this.device, ((ConsoleMixer)this.device.model).stMain, integer6 -> atomicInteger.getAndIncrement());
        RouteBuilder.collectRoutes(track7, this.device, ((ConsoleMixer)this.device.model).mainType, integer7 -> atomicInteger.getAndIncrement());
        final Track track8 = new Track<Object>("Main", 0);
        list.add(track8);
        track8.children.add(new Item(atomicInteger.getAndIncrement(), "Solo L"));
        track8.children.add(new Item(atomicInteger.getAndIncrement(), "Solo R"));
        return (TrackList<Item>)list;
    }
}
