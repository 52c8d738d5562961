package blob.layout3;

import blob.choice.TextChoice;
import blob.mixer14.Channel;
import blob.mixer18.ConsoleSettings;

import java.util.ArrayList;
import java.util.List;

public abstract class ChannelLayout extends MixerBase {
    /**
     * Stereo sides channel.
     */
    public final Channel sides = new Channel("Sides", "sLR",
            6, 6, true);
    public boolean stereoLinked = false;
    /**
     * External and playback input channels and mute groups: no layout in the code has any, so they
     * stay empty.
     */
    public final Channel externalInputs = new Channel("External", "Ext", 0, 0),
            playbackInputs = new Channel("Playback", "Play", 0, 0),
            muteGroups = new Channel("Mute Group", "MG", 0, 0);
    /**
     * Channel paired with a dynamics strip, whose left and right levels the strip meters show when
     * it has a length: no layout in the code sets one, so it stays empty.
     */
    public final Channel pairing = new Channel("Pairing", "Pair", 0, 0);
    /** The paired channel under the name the channel managers pick its linked-track builder by. */
    public final Channel linkedChannel = pairing;
    /**
     * The blocks under the names the effect table (chain4.EffectTable) reads them by: the inputs
     * (the table's input-only features sit on primary), the aux inputs, the FX and UFX returns,
     * and the seven output blocks (mixes, groups and matrices, mono and stereo, and the mains).
     */
    public final Channel primary = inputType, secondary = auxType, tertiary = fxReturnType,
            quaternary = ufxReturn, frontLeft = mixType, frontRight = stMix, rearLeft = groupType,
            rearRight = stGroup, sideLeft = matrixType, sideRight = stMatrix, centre = mainType;
    /**
     * Mix outputs by where they leave the console (dSnake, local sockets, I/O port, the I/O port's
     * extra half, wedge and IEM monitors), which the input routing lists as sources: no layout in
     * the code sizes them, so they stay empty until one does.
     */
    public final Channel dsnake = new Channel("dSnake", "dSnake", 0, 0),
            local = new Channel("Local", "Local", 0, 0),
            io = new Channel("I/O", "I/O", 0, 0),
            ioExtra = new Channel("I/O Extra", "I/O Ext", 0, 0),
            wedge = new Channel("Wedge", "Wedge", 0, 0),
            iem = new Channel("IEM", "IEM", 0, 0);
    /**
     * The signal generator's rack channel (siggen.RackSocketRegistry and ParamLayout) and the extra
     * outputs that follow the FX returns in the monitor block (siggen.ParamLayout,
     * WaveformController): no layout in the code sizes them, so they stay empty until one does.
     */
    public final Channel rackChannel = new Channel("Rack", "Rack", 0, 0),
            extras = new Channel("Extras", "Ext", 0, 0);
    /** The FX rack's channels, under the name the input routing reads them by: the UFX returns. */
    public final Channel fxRack = ufxReturn;
    /** The channel the slot text layouts (slot.SlotBase) take their texts along: the inputs. */
    public final Channel baseChannel = inputType;
    /**
     * The blocks under the names the port layout and mixer device (fs) read them by: the input
     * strips, whose A and B sources the routing carries, and the FX sends.
     */
    public final Channel strips = inputType, sends = fxSendType;
    /**
     * The slot layout spec of the slot text layouts (slot.*, slot2.*, surface4.AuxParams): the two
     * send block types whose texts sit at their own bases, the compact (mono) FX sends and the
     * extended (stereo) ones.
     */
    public final Channel compact = fxSendType, extended = stFxSend;
    protected RoutingTable table;

    /*
     * The strides of the slot layout spec: how many ids one variant, row, item or block of the
     * slot layouts takes. Each is one of the layout's counts, as the text metrics use the send bus
     * count for a variant's width (TextMetrics.getCharWidth).
     */

    /** Ids per variant of a slot run: one per send bus. */
    public int slotSize() {
        return buildBusMap();
    }

    /** Ids per row of a slot's entries: one per FX send group. */
    public int rowSize() {
        return groupCount();
    }

    /** Ids per variant of a slot's items: one per input. */
    public int itemSize() {
        return inputCount();
    }

    /** Ids per block of the simple slots: one per input. */
    public int blockSize() {
        return inputCount();
    }

    /** The number of slot groups the indexed slots skip two ids each for: the FX send groups. */
    public int count() {
        return groupCount();
    }

    /** Ids per index of the indexed slots: one per bus. */
    public int stride() {
        return busCount();
    }

    /** Ids per variant for a mono channel type: one per send bus. */
    public int monoStride() {
        return buildBusMap();
    }

    /** Ids per variant for a stereo channel type: two per send bus. */
    public int stereoStride() {
        return buildBusMap() << 1;
    }

    /**
     * Returns the total width, adding the stereo sides channel.
     *
     * @return the total channel width
     */
    @Override
    public int totalWidth() {
        // The stereo sides width is added to the widths already counted by MixerBase.
        return super.totalWidth() + sides.length;
    }

    /**
     * Returns the routing table used to compute channel offsets.
     *
     * @return the routing table
     */
    public final RoutingTable getTable() {
        return table;
    }

    /**
     * Returns the number of input links.
     *
     * @return the input count
     */
    public abstract int inputCount();

    /**
     * Returns the number of aux buses.
     *
     * @return the bus count
     */
    public abstract int busCount();

    /**
     * Returns the number of FX returns handled by this layout.
     *
     * @return the FX count
     */
    public abstract int fxCount();

    /**
     * Returns the send bus count.
     *
     * @return the send bus count
     */
    public abstract int sendBusCount();

    /**
     * The send bus count under the name the route slots, text metrics and power calculation read
     * it by.
     *
     * @return the send bus count
     */
    public int buildBusMap() {
        return sendBusCount();
    }

    /**
     * Returns the available FX send slot entries.
     *
     * @return the send slot configuration entries
     */
    public abstract SizedPort[] sendSlots();

    /**
     * Returns the number of FX send groups.
     *
     * @return the group count
     */
    public abstract int groupCount();

    /**
     * Returns the number of matrix buses.
     *
     * @return the matrix count
     */
    public abstract int matrixCount();

    /**
     * Returns the number of matrix slots; defaults to the matrix count.
     *
     * @return the slot count
     */
    public int slotCount() {
        return matrixCount();
    }

    /**
     * Returns the number of monitor outputs.
     *
     * @return the monitor output count
     */
    public abstract int monitorCount();

    /**
     * Returns the bundle list for this layout (inputs, buses, groups, etc.).
     *
     * @return the bundle list
     */
    @Override
    public final List<Channel> allChannels() {
        ArrayList<Channel> nodes = new ArrayList<>();
        // Inputs are always listed first, even when their width is 0, because the other bundles
        // are added only when non-empty.
        nodes.add(inputType);
        addIfNonEmpty(auxType, nodes);
        // Subclass hooks insert bundles at fixed points in the order: primary after aux, and
        // secondary after the stereo groups. Offsets depend on this order.
        addPrimary(nodes);
        addIfNonEmpty(mixType, nodes);
        addIfNonEmpty(stMix, nodes);
        addIfNonEmpty(groupType, nodes);
        addIfNonEmpty(stGroup, nodes);
        addSecondary(nodes);
        addIfNonEmpty(matrixType, nodes);
        addIfNonEmpty(stMatrix, nodes);
        addIfNonEmpty(mainType, nodes);
        addIfNonEmpty(stMain, nodes);
        addIfNonEmpty(sides, nodes);
        addIfNonEmpty(dcaType, nodes);
        addIfNonEmpty(monitor, nodes);
        return nodes;
    }

    /**
     * Adds primary bundles to the list (layout-specific override).
     *
     * @param nodes target bundle list
     */
    public void addPrimary(List<Channel> nodes) {
        addIfNonEmpty(fxReturnType, nodes);
    }

    /**
     * Adds secondary bundles to the list (layout-specific override).
     *
     * @param nodes target bundle list
     */
    public void addSecondary(List<Channel> nodes) {
        addIfNonEmpty(fxSendType, nodes);
        addIfNonEmpty(stFxSend, nodes);
    }

    /**
     * Exports layout widths/counts into console settings.
     *
     * @param settings target settings
     */
    public final void exportTo(ConsoleSettings settings) {
        // Several settings names do not match the bundles they read. For example, mixFader takes
        // the FX send width. The mapping is kept as written.
        settings.mixFader = fxSendType.length;
        settings.sendFader = stFxSend.length;
        settings.mixGain = groupType.length;
        settings.sendGain = stGroup.length;
        settings.mixMute = mixType.length;
        settings.sendMute = stMix.length;
        settings.mixMatrixAssign = matrixType.length;
        settings.sendMatrixAssign = stMatrix.length;
        // ufxExtra is never assigned in MixerBase, so it must be set before this call or a
        // NullPointerException is thrown.
        settings.preFader = ufxExtra.length;
        settings.mixCount = outputCount;
        settings.channelBypass = stMain.stereo;
    }

    public static final class SizedPort extends TextChoice {
        public final int size;

        /**
         * Creates a choice entry holding both label and size.
         *
         * @param label display string
         * @param index choice index
         * @param size  size of this entry
         */
        public SizedPort(String label, int index, int size) {
            // The index is used for both the choice's index and its value.
            super(label, index, index);
            this.size = size;
        }
    }
}
