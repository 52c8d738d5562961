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
     * The channel types again, under the names that the processor, effect and surface builders
     * use for them: inputs (and the routed strips) are the mono inputs, stereo inputs the aux
     * inputs, auxes the mono mixes, stereo auxes the stereo mixes and sends the FX sends.
     */
    public final Channel inputs = inputType, monoInputs = inputType, stereoInputs = auxType,
            fxReturns = fxReturnType, fxSends = fxSendType, groups = groupType, stereoGroups = stGroup,
            auxes = mixType, stereoAuxes = stMix, matrices = matrixType, stereoMatrices = stMatrix,
            mains = mainType, dcas = dcaType, strips = inputType, sends = fxSendType;
    /**
     * The channel types under the names the desk mixers (mixer17) use: the linkable inputs, the
     * tracks fed by the effect outputs (aux, then FX returns), the tracks feeding the effect inputs
     * (FX sends), the mono and stereo mixes, and the DCAs that each get a mute group.
     */
    public final Channel inputGroup = inputType, auxGroup = auxType, fxGroup = fxReturnType,
            insertGroup = fxSendType, mixGroup = mixType, stereoMixGroup = stMix, routeGroup = monitor;
    /** The main mix, the master of the layout. */
    public final Channel master = mainType, masters = mainType, selectedGroup = mainType;
    /**
     * The channel types under the names the desk layouts (PaflPlugin, DeviceSettings) and their
     * routing table use: the inputs and stereo inputs, the mono and stereo FX sends, the FX
     * returns, the mono and stereo groups, mixes and matrices, the mains, and the extra block
     * whose tracks act as DCAs. Their settings are the ones exportTo writes, in the same order.
     */
    public final Channel mainBus = inputType, meterBus = inputType, mainStereo = auxType,
            fxReturnBus = fxSendType, sendD = fxSendType, fxBus = stFxSend, sendE = stFxSend,
            mainSub = fxReturnType, sendA = fxReturnType, mixBus = groupType, sendB = groupType,
            groupBus = stGroup, sendC = stGroup, fxSendBus = mixType, fxA = mixType,
            mixAuxBus = stMix, fxB = stMix, matrixBus = matrixType, fxC = matrixType,
            matrixAuxBus = stMatrix, fxD = stMatrix, dcaBus = mainType, busSet = mainType,
            auxBus = stMain, extraBus = monitor;
    /**
     * The channel types under the names the route factories and state parsers (mixer16, mixer18,
     * mixer21) use: the mono and stereo inputs, groups, FX sends, auxes and matrices, the FX
     * returns and DCAs, and the mains: the main mix first, the stereo sides second.
     */
    public final Channel inputMono = inputType, inputStereo = auxType, monoGroup = groupType, stereoGroup = stGroup, monoFxSend = fxSendType, stereoFxSend = stFxSend, fxReturn = fxReturnType, monoAux = mixType, stereoAux = stMix, monoMatrix = matrixType, stereoMatrix = stMatrix, dca = dcaType, primaryChannel = mainType, mainChannel = mainType;
    /**
     * The channel types under the names the console sync handler (console3) reads its blocks by:
     * mono and paired inputs, mixes and matrices, the stereo group busses, the extra block (as
     * extraBus) and the mains with their stereo pair.
     */
    public final Channel inputPairs = auxType, mixes = mixType, mixPairs = stMix, busses = stGroup,
            extra = monitor, matrixPairs = stMatrix, mainOutputs = mainType, mainOutputPairs = stMain;
    /**
     * The two input channel types (mono, then stereo) under the names the GLD processor factory
     * (console3) uses for the channels it addresses by input number rather than by mix number.
     */
    public final Channel mainLeft = inputType, mainRight = auxType;
    /**
     * External and playback input channels and mute groups: no layout in the code has any, so they
     * stay empty.
     */
    public final Channel externalInputs = new Channel("External", "Ext", 0, 0),
            playbackInputs = new Channel("Playback", "Play", 0, 0),
            muteGroups = new Channel("Mute Group", "MG", 0, 0);
    protected RoutingTable table;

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
        /** The index (also the value) again, under the name the mixer config page matches routes by. */
        public final int id;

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
            this.id = index;
        }
    }
}
