package blob.mixer31;

import blob.api5.Describable;
import blob.mixer14.Block;
import blob.mixer14.Channel;
import blob.mixer14.ChannelList;
import blob.mixer14.Segment;
import blob.track.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractMixer implements Describable {
    public final Channel inputType = new Channel("Input","Ch",0);
    public final Channel auxType = new Channel("Aux","Aux",1);
    public final Channel fxReturnType = new Channel("FX Return", "FxRet", 3);
    public final Channel mixType = new Channel("Mix","Mix",4);
    public final Channel fxSendType = new Channel("FX Send","FxSnd",2);
    public final Channel groupType = new Channel("Group","Grp",5);
    public final Channel matrixType = new Channel("Matrix", "Mtx",7);
    public final Channel mainType = new Channel("Main","Main",6);
    public final Channel dcaType = new Channel("DCA", "DCA",8);
    /**
     * The blocks above under the names the state parser, the mute-group builder and the I/O router
     * read them by: the input channels (the route group walked from channel 0, the cue bank's channel
     * entries before its master), the DCAs first in
     * the mute bits, the aux mixes, the matrix outputs after the main, and the FX sends; the two bus
     * blocks that the state parsers (mixer21) read after the FX returns, groups then mixes, as the
     * bus config splits the buses (ufx.UfxGraph).
     */
    /** The mix buses, as the auto-EQ lists the channels it can correct (with the outputs). */
    public final Channel busses = mixType;
    /** The route group: the inputs, unless a layout sets its own (the GLD's DCAs, one mute group each). */
    public Channel routeGroup = inputType;
    public final Channel inputGroup = groupType, route = inputType, primaryGroup = dcaType,
            auxGroup = mixType, auxBlock = auxType, outputGroup = matrixType, sendBlock = fxSendType;
    /**
     * The output block under the name the signal generator's source list and the PAFL mix
     * controls read it by: the matrix outputs, as outputGroup.
     */
    public final Channel outputs = matrixType;
    /**
     * The two send blocks the follow mapping (oc.ChannelMapper) lists before the mixes, matrices
     * and main: the FX sends (aux1) and the groups (aux2).
     */
    public final Channel aux1 = fxSendType, aux2 = groupType;
    /**
     * The blocks under the names the meter frame decoder (tt.StateDecoder) reads them by, in the
     * order of the frame header's counts (input, FX send, FX return, mix, matrix) and the four aux
     * inputs (input-like entries: the last two follow the inputs, the first two close the frame).
     */
    /**
     * The block the stereo USB player (usb2.StereoUsbPlayer) plays into, whose last channel is its
     * track: the aux inputs.
     */
    public final Channel scene = auxType;
    public final Channel opGroup = inputType, blockGroup = fxSendType, channelGroup = fxReturnType,
            curveGroup = mixType, entryGroup = matrixType, pairGroup = auxType;
    /**
     * The four mix-bus blocks A to D whose outputs the routing matrix (sqrouting.RoutingMatrix)
     * lists in that order: no console in the code sizes them, so they stay empty until one does.
     */
    public final Channel mixA = new Channel("Mix A", "MixA", 4), mixB = new Channel("Mix B", "MixB", 4),
            mixC = new Channel("Mix C", "MixC", 4), mixD = new Channel("Mix D", "MixD", 4);
    /**
     * Where the DCA channels sit, under the names the mute, DCA source and fader code read it by;
     * dcaGroups is the same object. Copied from dcaType by reindex().
     */
    public final DcaRange primaryController = new DcaRange();
    /** Figures of the layout its channel builders read; set by reindex(). */
    public final Info info = new Info();
    /**
     * The channels whose sends feed the buses, from channel 0 on (the inputs), under the name the
     * send rebinding (nodes.FlagListener) reads their count by: the same object as info.
     */
    public final Info sinks = info;
    /**
     * The send targets of the channel strips' send builders: the matrix outputs that a bus sends to
     * (primary) and the mix buses that an input sends to (secondary); offset is the first target
     * channel's index, count the number of targets. Copied from matrixType and mixType by
     * reindex().
     */
    public final SendRange primarySends = new SendRange(), secondarySends = new SendRange();
    public ConsoleSpec layout;
    public boolean changed = false;
    /**
     * The selected channel, by its index in the mixer's strips, as the pan screen's meters follow
     * it; the first strip until a selection sets it.
     */
    public final ChannelSelection selection = new ChannelSelection();

    /** A selected position among the mixer's strips. */
    public static final class ChannelSelection {
        public int index;
    }
    /**
     * Whether the channel strips of this mixer hand their parameters to the router's slot 1 (the
     * slot map) instead of slot 0; off unless a console model sets it.
     */
    public boolean slotMap = false;
    /**
     * Contiguous channel blocks, one per channel group.
     */
    public ChannelList<Block> channelList;
    /**
     * Colors from the layout.
     */
    private MixerColor[] mixerColors;
    /**
     * Color keys from the layout.
     */
    public List<String> colorKeys;
    protected MixerColorSet colorSet = new MixerColorSet();

    public final MixerColorSet getColorSet() {
        return colorSet;
    }

    /**
     * The channel argument is ignored, so every channel gets the same layout color array.
     */
    public MixerColor[] colorsFor(int channel) {
        return mixerColors;
    }

    /** The colours offered for the mix outputs of a layer: the layout colours, as colorsFor. */
    public final MixerColor[] getMixOutputsOf(int layer) {
        return colorsFor(layer);
    }

    public float defaultLevel() {
        return 0.f;
    }

    /**
     * The constructor calls initialize(), which in turn calls the overridable createLayout(). That
     * override runs before subclass fields are initialized.
     */
    public AbstractMixer() {
        initialize();
    }

    public abstract List<Channel> allChannels();

    public final List<Channel> channelsByType(int type) {
        List<Channel> ours = new ArrayList<>();
        for (Channel c : allChannels()) {
            if (c.group == type) {
                ours.add(c);
            }
        }
        return ours;
    }

    /**
     * Every channel starts with an empty list. Tracks with a sidechain always go to a separate
     * "IDCA" group. Tracks whose route falls outside all channels go to a "Special" group. Both of
     * these keys are fresh objects on each call, so they are only matched within this call.
     */
    public final Map<Channel,List<Track>> groupByChannel(List<Track> trackList) {
        final List<Channel> all = allChannels();
        Map<Channel,List<Track>> groups = new HashMap<>();
        for (Channel ch : all) {
            groups.put(ch, new ArrayList<Track>());
        }
        Channel special = new Channel("Special", "", Integer.MIN_VALUE);
        Channel delta = new Channel("IDCA", "", -2);
        List<Track> tmp;
        for (Track trk : trackList) {
            if (trk.hasSidechain()) {
                if ((tmp = groups.get(delta)) == null) {
                    groups.put(delta, tmp = new ArrayList<>());
                }
                tmp.add(trk);
                continue;
            }
            // channelAt can return null, for example when a route lies outside every channel
            // range, and that case is sent to the Special group.
            final Channel ch = channelAt(trk.route.index);
            if (ch == null || !groups.containsKey(ch)) {
                if ((tmp = groups.get(special)) == null) {
                    groups.put(special, tmp = new ArrayList<>());
                }
                tmp.add(trk);
            } else {
                groups.get(ch).add(trk);
            }
        }
        return groups;
    }

    public final Channel[] inputChannels() {
        return new Channel[]{
                inputType, auxType
        };
    }

    /**
     * Returns the first channel whose half-open range [start, start+width) contains the value.
     * Zero-width channels never match.
     */
    public Channel channelAt(int start) {
        for (Channel c : allChannels()) {
            if (start >= c.start && start < c.start + c.length) {
                return c;
            }
        }
        return null;
    }


    public int totalWidth() {
        return inputType.length + auxType.length + fxReturnType.length + mixType.length + groupType.length + matrixType.length + fxSendType.length + mainType.length + dcaType.length;
    }

    /**
     * Offsets are assigned in the order of allChannels(). For example, widths 16, 8 and 0 give
     * starts 0, 16 and 24. Children are cleared here so that the rebuild pass below does not
     * duplicate them.
     */
    public final void reindex() {
        int offset = 0;
        final List<Channel> channels = allChannels();
        int position = 0;
        for (Channel c : channels) {
            c.sortIndex = position++;
            c.start = offset;
            c.children.clear();
            offset += c.length;
        }
        primaryController.first = dcaType.start;
        primaryController.count = dcaType.length;
        info.count = inputType.length;
        primarySends.offset = matrixType.start;
        primarySends.count = matrixType.length;
        secondarySends.offset = mixType.start;
        secondarySends.count = mixType.length;
        // rebuild tree
        for (Channel parent : channels) {
            Iterator<Segment> segs = parent.routes.iterator();
            while (segs.hasNext()) {
                Segment child = segs.next();
                // Zero-length route segments are dropped permanently. Segments that remain
                // register the parent as a child of the channel they target.
                if (child.getLength() == 0) {
                    segs.remove();
                } else {
                    child.channel.children.add(parent);
                }

            }
        }
        // This must run after the starts are recomputed, because block contiguity is checked
        // against the new offsets.
        buildBusMap();
    }

    /**
     * Merges channels that share a group into a single block, in order of first appearance. A
     * group whose channels are not adjacent throws an exception. Zero-width channels are skipped,
     * so they never break adjacency.
     */
    private void buildBusMap() {
        final LinkedHashMap<Object,Block> blockMap = new LinkedHashMap<>();
        for (Channel ch : allChannels()) {
            if (ch.length == 0) {
                continue;
            }
            final Block blk;
            if ((blk = blockMap.get(ch.number)) == null) {
                blockMap.put(ch.number, new Block(ch));
            } else if (blk.start+blk.length != ch.start) {
                throw new RuntimeException("Offset doesn't match");
            } else {
                blk.length += ch.length;
            }
        }
        channelList = new ChannelList<>(blockMap.values());
    }

    /**
     * Collects the routed channels sorted by start; partial routes become narrowed copies.
     */
    public List<Channel> sortedChannels() {
        Map<Integer,Channel> channelMap = new HashMap<>();
        for (Channel a : allChannels()) {
            for (Segment seg : a.routes) {
                // Only the first segment seen for a given target start is kept. A partial copy is
                // stored under its shifted start, so a later segment for the same original start
                // can still be added.
                if (channelMap.get(seg.channel.start) == null) {
                    if (seg.isPartial()) {
                        Channel child = new Channel(seg.channel);
                        child.start += seg.getStart();
                        child.length = seg.getLength();
                        channelMap.put(child.start, child);
                    } else {
                        channelMap.put(seg.channel.start, seg.channel);
                    }
                }
            }
        }
        ArrayList<Channel> sortedList;
        Collections.sort(sortedList = new ArrayList<Channel>(channelMap.values()),
                new Comparator<Channel>() {
                    @Override
                    public int compare(Channel a, Channel b) {
                        return Integer.compare(a.start, b.start);
                    }
                });
        return sortedList;
    }

    protected abstract ConsoleSpec createLayout();

    protected static void addIfNonEmpty(Channel ch, List<Channel> list) {
        if (ch.length == 0) {
            return;
        }
        list.add(ch);
    }

    protected final void initialize() {
        layout = createLayout();
        // The colors and keys come from layout color list 0. They are fixed at construction and
        // are not refreshed when the layout field is replaced.
        mixerColors = layout.colorsFor(0).toArray(new MixerColor[0]);
        colorKeys = layout.keyNames();
    }

    /** Figures of the layout: count is the number of input channels. */
    public static final class Info {
        public int count;
    }

    /**
     * The DCA channels' range: the index of the first DCA channel (first) and the number of DCAs
     * (count).
     */
    public static final class DcaRange {
        public int first, count;
    }

    /** A run of send target channels: the first one's index (offset) and how many (count). */
    public static final class SendRange {
        public int offset, count;
    }
}
