/*
 * Decodes binary meter packets for a mixer session and passes the values to strips, routing
 * groups, effect racks and the analyser model. Note and idle events register RouteCommand objects.
 * Each command adds request entries to a shared PacketBuilder, whose built packets are sent on the
 * transport and cached, and each also supplies a bitmask and a handler. write reads a leading int
 * of flags from each packet and runs, in list order, every command whose mask overlaps it. The
 * handlers consume 16-bit values from one shared WireBuffer cursor, so the list order and each
 * handler's read count must match the packet layout.
 */
package blob.wingmeter;

import blob.binding3.FloatProperty;
import blob.buffer2.WireBuffer;
import blob.dynamics5.AbstractStrip;
import blob.effect7.BaseEffect;
import blob.meter4.MeterPacketCache;
import blob.mixer11.Channel;
import blob.mixer13.ParamKeys;
import blob.mixer14.Block;
import blob.mixer31.AbstractMixer;
import blob.mixer32.ListenerHub;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.packet3.PacketBuilder;
import blob.rack2.ModuleBank;
import blob.rack2.Rack;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing7.RoutingBank;
import blob.routing7.RoutingModel;
import blob.sender.PacketSender;
import blob.sessions.MixerSession;
import blob.track.Track;
import blob.transport.ConnectedTransport;
import blob.transport.Transport;
import blob.util.Action;
import blob.util.ArrayUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RouteController extends ListenerHub implements PacketSink {
    final MixerBase<?> host;
    private final Transport output;

    /**
     * Shared read cursor over the current packet; every decoding method advances it, so the number
     * of reads per handler defines where the next handler starts.
     */
    final WireBuffer reader;
    private final RoutingModel routing;
    private final RoutingBank outRouting;
    private final Rack<?> slots;
    private final MeterPacketCache writer;
    /**
     * Accumulates the request entries of all active commands; flush rebuilds and sends its output
     * after every change.
     */
    private final PacketBuilder mask;
    /**
     * Copy-on-write so write can iterate while note events add or remove commands; the list order
     * is the order in which handlers read from the packet.
     */
    private final List<RouteCommand> commands;
    /**
     * Chosen once in the constructor and fixed for the life of the controller; it decides both the
     * per-strip read layout and the request codes.
     */
    private final RouteHandler strategy;
    /**
     * Bound once to updateRoutes, so every strip-meter command built by either handler carries
     * this same handler.
     */
    protected final Action.Action1<Integer> routeListener;

    public RouteController(MixerSession host, ConnectedTransport output, PacketSender sender) {
        this.reader = new WireBuffer(0);
        this.mask = new PacketBuilder();
        this.commands = new CopyOnWriteArrayList<>();
        this.routeListener = this::updateRoutes;

        this.host = host;
        this.output = output;
        this.writer = new MeterPacketCache(sender);
        this.slots = host.effects;
        this.routing = (RoutingModel) host.document.getChild("routing");
        this.outRouting = (RoutingBank) host.document.getChild("outRouting");

        // The mV2 setting, false when absent, selects the modern layout; otherwise the legacy
        // layout is used.
        if (host.getContext().getSettings().getBoolean("mV2", false)) {
            strategy = new ModernRouteHandler(this);
        } else {
            strategy = new LegacyRouteHandler(this);
        }
    }

    @Override
    public final void write(byte[] data) {
        reader.setData(data);
        // The first int of each packet is a flag set; commands whose mask shares no bit with it
        // are skipped and read nothing.
        int feature = reader.readInt();
        for (RouteCommand k : commands) {
            if ((feature & k.mask) == 0) {
                continue;
            }

            // Each handler receives the whole flag word, so the route handlers can decode their
            // index bits from it.
            k.handler.exec(feature);
        }
    }

    /**
     * Fills the analyser array in place with one sample per element, so the packet must carry as
     * many values as the array is long; with no analyser it reads nothing.
     */
    final void fillSamples(int b) {
        if (host.rta == null) {
            return;
        }

        Model<float[]> m;
        float[] samples = (m = host.rta.values).getValue();
        for (int i = 0; i < samples.length; ++i) {
            samples[i] = nextSample();
        }
        m.setValue(samples, null);
    }

    /**
     * Reads strip meters in fixed block order: input, aux, mix, main and matrix strips through the
     * handler, then four values per DCA strip. This matches the entry order of buildCommands, and
     * listeners are told once at the end.
     */
    private void updateRoutes(int b) {
        AbstractMixer type = host.model;
        Track[] channels = host.channels;

        applyRange(type.inputType);
        applyRange(type.auxType);
        applyRange(type.mixType);
        applyRange(type.mainType);
        applyRange(type.matrixType);

        int i = 0;
        while (i < type.dcaType.length) {
            applyStates(channels[i + type.dcaType.start]);
            i = i + 1;
        }

        notifyListeners();
    }

    /**
     * Walks the channel slots from start to start+length-1; for example start 8 and length 4 cover
     * channels 8 to 11.
     */
    private void applyRange(Block range) {
        int start = range.start;
        int length = range.length;
        Track[] channels = host.channels;
        int i = 0;

        while (i < length) {
            Track ch = channels[start + i];
            strategy.apply(ch);
            i = i + 1;
        }
    }

    /**
     * Takes the group index from bits 3 to 8 of the flag word, for example 0x28 gives (0x28 &
     * 0x1f8) >> 3 = 5. An index of 63 maps to 0, and index 0 or an index past the group list
     * returns without reading any sample.
     */
    private void applyLeftRoute(int b) {
        int dst;
        if ((dst = (b & 0x1f8) >> 3) == 0x3f) {
            dst = 0;
        }

        if (dst == 0 || dst >= routing.baseGroups.size()) {
            return;
        }

        blob.routing17.Track group = routing.baseGroups.get(dst);
        // Reads one sample per child item of the group, in child order.
        for (int i = 0; i < group.children.size(); ++i) {
            ((Item) group.children.get(i)).style.setValue(nextSample());
        }
    }

    /**
     * Takes the output tree index from bits 9 to 14, so 0x0600 gives 3. An index of 63 maps to 0,
     * which, unlike the left route, is still applied; only an index past the tree size is skipped.
     */
    private void applyRightRoute(int b) {
        int dst;
        if ((dst = (b & 0x7e00) >> 9) == 0x3f) {
            dst = 0;
        }

        if (dst >= outRouting.tree.size()) {
            return;
        }

        blob.routing17.Track group = outRouting.tree.get(dst);
        for (int i = 0; i < group.children.size(); ++i) {
            ((Endpoint) group.children.get(i)).style.setValue(nextSample());
        }
    }

    /**
     * Reads four samples in the order pre, post, aux, extra; both handlers begin each strip with
     * this, and DCA strips use only this.
     */
    final void applyStates(Track strip) {
        strip.pre.setValue(nextSample());
        strip.post.setValue(nextSample());
        strip.aux.setValue(nextSample());
        strip.extra.setValue(nextSample());
    }

    /**
     * Reads ten values per bank: four scaled samples for the two inputs and two outputs, then six
     * raw shorts into the flat port array at i*6 to i*6+5, so bank 2 fills ports 12 to 17.
     */
    private void applyGrid(int b) {
        if (slots == null) {
            return;
        }

        int i = 0, k = 0;
        while (i < slots.banks.length) {
            ModuleBank row = slots.banks[i];
            row.inputs[0].setValue(nextSample());
            row.inputs[1].setValue(nextSample());
            row.outputs[0].setValue(nextSample());
            row.outputs[1].setValue(nextSample());

            k = 0;
            while (k < 6) {
                slots.ports[i * 6 + k].setValue(reader.readShort());
                k = k + 1;
            }

            ++i;
        }
    }

    /**
     * Treats the 16-bit value as fixed point with eight fraction bits, so a raw 384 yields 1.5.
     */
    final float nextSample() {
        return ((float) reader.readShort()) / 256.0f;
    }

    @Override
    public final void onNoteOn(int id, int ... args) {
        // Nothing is registered unless counter.acquire accepts the event id.
        if (!counter.acquire(id)) {
            return;
        }

        if (id == 1) {
            AbstractMixer e = host.model;
            // Builds the strip-meter request from the current mixer model's block sizes.
            RouteCommand[] commands = strategy.buildCommands(e);

            if (host.rta == null) {
                addCommands(commands);
            } else {
                RouteCommand[] rsp = commands;
                // With an analyser present, its command is appended only if id 3 is also accepted,
                // so both commands go out in one addCommands call and one flush.
                if (counter.acquire(3)) {
                    rsp = ArrayUtils.concat(rsp, (new RouteCommand[] {
                            new RouteCommand(2, this::fillSamples,
                                    new PacketBuilder.Entry(2, (byte) 0xAA, 0, 0))
                    }));
                }
                addCommands(rsp);
            }

            return;
        }

        if (id == 3) {
            addCommands(new RouteCommand[] {
                    new RouteCommand(2, this::fillSamples,
                            new PacketBuilder.Entry(2, (byte) 0xAA, 0, 0))
            });
            return;
        }

        if (id == 0x1000) {
            // Needs exactly a source index and a destination; any other argument count is ignored.
            if (args.length != 2) {
                return;
            }

            // Source 0 is sent as 63, and source 5 gives the shifted value 5 << 3 = 0x28;
            // onNoteOff recomputes the same value to remove the request.
            int src = normalizeIndex(args[0]);
            int dst = args[1];
            addCommands(new RouteCommand[] {
                    new RouteCommand(0x1f8, this::applyLeftRoute,
                            new PacketBuilder.Entry((src << 3) & 0x1f8, (byte) 0xA7, dst - 1, 1))
            });
            return;
        }

        if (id == 0x1001) {
            if (args.length != 2) {
                return;
            }

            int src = normalizeIndex(args[0]);
            int dst = args[1];
            addCommands(new RouteCommand[] {
                    new RouteCommand(0x7e00, this::applyRightRoute,
                            new PacketBuilder.Entry((src << 9) & 0x7e00, (byte) 0xA8, dst - 1, 1))
            });
            return;
        }
    }

    @Override
    public final void onNoteOff(int id, int ... args) {
        // Mirrors onNoteOn: teardown happens only when counter.release accepts the id.
        if (!counter.release(id)) {
            return;
        }

        if (id == 1) {
            AbstractMixer e = host.model;
            // Rebuilt only to learn the mask; both handlers return one command with mask 1.
            RouteCommand[] commands = strategy.buildCommands(e);

            int i = 0, l = commands.length;
            while (i <= 0) {
                removeCommands(commands[i].mask);
                i = i + 1;
            }

            // The analyser command is removed only when an analyser exists and id 3 is also
            // released.
            if (host.rta != null && counter.release(3)) {
                removeCommands(2);
            }
            return;
        }

        if (id == 3) {
            removeCommands(2);
            return;
        }

        if (id == 0x1000) {
            // Removal needs only the source index, so a single argument is enough here.
            if (args.length == 0) {
                return;
            }

            int src = normalizeIndex(args[0]);
            removeCommands((src << 3) & 0x1f8);
            return;
        }

        if (id == 0x1001) {
            if (args.length == 0) {
                return;
            }

            int src = normalizeIndex(args[0]);
            removeCommands((src << 9) & 0x7e00);
            return;
        }
    }

    // index 0 goes out as 63; an incoming 63 is read back as 0
    private static int normalizeIndex(int i) {
        if (i == 0) {
            return 0x3f;
        }

        return i;
    }

    @Override
    public final void onIdle() {
        // Registers the effect-rack grid request once the counter accepts id 4, sized by the
        // module count, or zero when there is no rack.
        if (counter.acquire(4)) {
            addCommands(new RouteCommand[]{ new RouteCommand(4, this::applyGrid,
                    new PacketBuilder.Entry(4, (byte) 0xA6, 0,
                            host.effects == null ? 0 : host.effects.modules.size())) });
        }
    }

    @Override
    public final void onFlush() {
        if (counter.release(4)) {
            removeCommands(4);
        }
    }

    /**
     * Adds commands in order while the builder accepts their entries; on the first rejection it
     * returns at once, without calling flush.
     */
    private void addCommands(RouteCommand... cmds) {
        for (RouteCommand k : cmds) {
            if (mask.addEntries(k.packets)) {
                commands.add(k);
            } else {
                return;
            }
        }

        flush();
    }

    private void removeCommands(int mask) {
        // Iterates a snapshot and removes through the list itself, because copy-on-write iterators
        // do not support remove.
        Iterator<RouteCommand> it = commands.iterator();

        RouteCommand cmd;
        while (it.hasNext()) {
            // A command matches when its mask contains every bit of the given mask: 0x1f8 & 0x28
            // equals 0x28 and matches, while 1 & 2 is 0 and does not.
            if (((cmd = it.next()).mask & mask) == mask) {
                commands.remove(cmd);
            }
        }

        this.mask.removeMatching(mask);
        flush();
    }

    /**
     * Builds the combined request set; the first packet goes out on the transport and the second
     * is stored as meter slot 0 in the packet cache.
     */
    private void flush() {
        byte[][] packets;
        output.send((packets = mask.build())[0]);
        writer.storeMeter(0, packets[1]);
    }

    /**
     * Legacy strip layout: eight values per strip, made of the four shared states followed by a
     * gate pair and a dynamics pair.
     */
    static final class LegacyRouteHandler implements RouteHandler {
        private final RouteController router;

        private LegacyRouteHandler(RouteController router) {
            this.router = router;
        }

        @Override
        public final void apply(Track strip) {
            router.applyStates(strip);

            BaseEffect g = strip.getGate();
            // Both gate values are read even when the strip has no gate, so the cursor stays
            // aligned for the next strip.
            float gt = router.nextSample(),
                    gs = router.nextSample();

            if (g != null) {
                g.state.setValue(gt);
                g.inputs.setValue(gs);
            }

            BaseEffect d = strip.getDynamics();
            float et = router.nextSample(),
                    es = router.nextSample();

            if (d != null) {
                d.state.setValue(et);
                d.inputs.setValue(es);
            }
        }

        @Override
        public final RouteCommand[] buildCommands(AbstractMixer type) {
            // A single mask-1 command that requests each block with codes 0xA0 to 0xA5 and the
            // block's length, listed in the order updateRoutes reads them.
            return new RouteCommand[] {
                    new RouteCommand(1, router.routeListener,
                            new PacketBuilder.Entry(1, (byte) 0xA0, 0, type.inputType.length),
                            new PacketBuilder.Entry(1, (byte) 0xA1, 0, type.auxType.length),
                            new PacketBuilder.Entry(1, (byte) 0xA2, 0, type.mixType.length),
                            new PacketBuilder.Entry(1, (byte) 0xA3, 0, type.mainType.length),
                            new PacketBuilder.Entry(1, (byte) 0xA4, 0, type.matrixType.length),
                            new PacketBuilder.Entry(1, (byte) 0xA5, 0, type.dcaType.length)) };
        }
    }

    /**
     * Modern strip layout: eleven values per strip, adding a raw processor value to the gate and
     * to the dynamics, plus one input meter sample.
     */
    static final class ModernRouteHandler implements RouteHandler {
        private final RouteController router;
        private final List<FloatProperty> properties;

        private ModernRouteHandler(RouteController router) {
            this.properties = new ArrayList<>();

            this.router = router;
            // Keeps one meter property per input strip that has an input meter channel; strips
            // without one hold null, so list positions stay in step with strip indexes.
            for (Track strip : router.host.channelsInBlock(router.host.model.inputType)) {
                Channel en;
                if ((en = strip.host.lookup(ParamKeys.MixParams.amm)) == null) {
                    properties.add(null);
                    continue;
                }

                properties.add(en.getProcessor());
            }
        }

        @Override
        public final void apply(Track strip) {
            router.applyStates(strip);

            BaseEffect g = strip.getGate();
            // The processor value is taken raw from the buffer rather than scaled by 256 like the
            // other values.
            float gt = router.nextSample(),
                    gs = router.nextSample(),
                    gp = router.reader.readShort();

            if (g != null) {
                g.state.setValue(gt);
                g.inputs.setValue(gs);
                if (g instanceof AbstractStrip) {
                    ((AbstractStrip) g).processor.setValue(gp);
                }
            }

            BaseEffect d = strip.getDynamics();
            // All four dynamics values are read whether or not the strip has dynamics; ei is the
            // input meter sample.
            float et = router.nextSample(),
                    es = router.nextSample(),
                    ep = router.reader.readShort(),
                    ei = router.nextSample();

            if (d != null) {
                d.state.setValue(et);
                d.inputs.setValue(es);
                if (d instanceof AbstractStrip) {
                    ((AbstractStrip) d).processor.setValue(ep);
                }
            }

            int i;
            // Indexed by the strip's route; for strips past the list or without a meter property,
            // the value is read but dropped.
            if ((i = strip.route.index) < properties.size() && properties.get(i) != null) {
                properties.get(i).setValue(ei);
            }
        }

        @Override
        public final RouteCommand[] buildCommands(AbstractMixer type) {
            // Same shape as the legacy request, with codes 0xAB to 0xAF for the five strip blocks;
            // DCA keeps 0xA5 because its layout is the same in both.
            return new RouteCommand[]{new RouteCommand(1, router.routeListener,
                        new PacketBuilder.Entry(1, (byte) 0xAB, 0, type.inputType.length),
                        new PacketBuilder.Entry(1, (byte) 0xAC, 0, type.auxType.length),
                        new PacketBuilder.Entry(1, (byte) 0xAD, 0, type.mixType.length),
                        new PacketBuilder.Entry(1, (byte) 0xAE, 0, type.mainType.length),
                        new PacketBuilder.Entry(1, (byte) 0xAF, 0, type.matrixType.length),
                        new PacketBuilder.Entry(1, (byte) 0xA5, 0, type.dcaType.length)) };
        }
    }

    /**
     * Per-layout strategy: apply must read exactly the values that its buildCommands request
     * carries for each strip.
     */
    protected interface RouteHandler {
        void apply(Track strip);
        RouteCommand[] buildCommands(AbstractMixer type);
    }

    /**
     * Pairs a flag mask, used for both dispatch and removal, with the handler run on matching
     * packets and the request entries added to the builder.
     */
    protected static final class RouteCommand {
        public final PacketBuilder.Entry[] packets;
        public final int mask;
        public final Action.Action1<Integer> handler;

        RouteCommand(int mask, Action.Action1<Integer> handler, PacketBuilder.Entry... packets) {
            this.packets = packets;
            this.mask = mask;
            this.handler = handler;
        }
    }
}
