/*
 * Builds a device's processing routes by composing text names and fetching each one from the
 * shared ChannelRegistry. The registry creates a route the first time a name is asked for and
 * returns that same object afterwards, so the first caller fixes its id, width and concrete class.
 * Names join a processor label, a channel-type prefix and a one-based number, with an optional
 * suffix. Numbers come from one of two schemes: the common "Mix Channel " numbering read from the
 * device's routing table, or each type's own numbering in channelPrefix, with mains offset through
 * adjustChannelNumber. Subclasses supply the abstract processors and may override the methods that
 * return null here.
 */
package blob.mixer18;

import blob.app.RouteInfo;
import blob.codes.HeaderCodec;
import blob.format.Formats;
import blob.locator.Singleton;
import blob.mixer14.Channel;
import blob.mixer16.SectionOffsets;
import blob.app.Route;
import blob.layout3.ChannelLayout;
import blob.param2.EmptyTable;
import blob.param2.ZeroValue;
import blob.prim.FlatKind;
import blob.prim.OffsetKind;
import blob.prim.Primitive;
import blob.prim.PrimitiveSpec;
import blob.prim.StripKind;
import blob.prim.TriangleKind;
import blob.routing.base.BaseRouteSlot;
import blob.routing.sizing.RouteSlot;
import blob.slot.SlotFixed;
import blob.text.SendText;
import blob.text2.TextSpec;
import blob.text2.TextStyle;
import blob.text2.TextStyleFinal;

/**
 * Builds the named routes of a device, looking them up in or adding them to the registry.
 */
@Singleton(value = "ahObj")
public abstract class ChannelFactory<T extends ChannelLayout> {

    /**
     * The layout whose channel types (inputType, auxType, mixType, mainType, sides and the rest)
     * are matched by identity in the naming methods, and whose routing table supplies the mix
     * channel offsets.
     */
    protected final T device;
    /**
     * Every getChannel overload goes through this store, so factories sharing one registry receive
     * the same route object for the same name.
     */
    protected final ChannelRegistry registry;

    public ChannelFactory(ChannelRegistry registry, T device) {
        this.registry = registry;
        this.device = device;
    }

    private ChannelRegistry getRegistry() {
        return this.registry;
    }

    public SectionOffsets createMeterManager() {
        // Returns no meter manager here; a subclass can override this to provide one.
        return null;
    }

    public final RouteInfo createSignalGeneratorManager() {
        // Each call builds a new RouteInfo from the one route registered as "Signal Generator
        // Manager".
        return new RouteInfo(this.getChannel("Signal Generator Manager"));
    }

    public abstract TriangleKind createTriangle(Channel channelType, int row,
                                                int column);

    public abstract Primitive createPrimitive(Channel channel, int row, int column);

    public abstract Primitive createSecondaryPrimitive(Channel channel, int row, int column);

    public final FlatKind createGraphicEq(Channel mixChannel, int bankIndex, int row) {
        // The subclass supplies an empty processor, and copyFrom then fills it from the route
        // named on the mix numbering with the " - Intermediate" suffix, registered with width row.
        FlatKind retVal = this.createGraphicEqProcessor();
        retVal.copyFrom(this.getChannel(
                channelName(GRAPHIC_EQ_LABEL, mixChannel, bankIndex, " - Intermediate"),
                row));

        return retVal;
    }

    protected abstract FlatKind createGraphicEqProcessor();

    public abstract OffsetKind createOffset(Channel mixChannel, int bankIndex, int column);

    public abstract <X extends Route> X createFilter(Channel mixChannel, int bankIndex, int column);

    public abstract <X extends Route> X createDynamic(Channel mixChannel, int bankIndex, int column);

    public abstract ZeroValue createZero(Channel mixChannel, int bankIndex, int column);

    public abstract <X extends Route> X createSend(Channel mixChannel, int bankIndex, int column);

    public abstract PrimitiveSpec createSpec(Channel mixChannel, int bankIndex, int column);

    public abstract ZeroValue createZeroAt(Channel mixChannel, int bankIndex, int column);

    public static String scfGateLabel(int bankIndex) {
        // Static, so it uses the input channel's own numbering and not the routing table:
        // bankIndex 0 gives "SCF Gate, Input Channel " + Formats.twoDigits(1) + " - Intermediate".
        return buildName("SCF Gate, ", INPUT_CHANNEL_PREFIX, bankIndex, " - Intermediate");
    }

    public abstract BaseRouteSlot createRouteSlot();

    public abstract TextSpec createText(Channel mixChannel, int bankIndex, int column);

    protected TextSpec createTextFor(int bankIndex) {
        return null;
    }

    /** Same as createRouteSlot (the name the mixer builders override). */
    public BaseRouteSlot createChannelMapper() {
        return createRouteSlot();
    }

    /** Same as createTextFor (the name the mixer builders override). */
    public TextSpec createMatrixProxy(int bankIndex) {
        return createTextFor(bankIndex);
    }

    public Route createInputMixer() {
        return this.getChannel(INPUT_MIXER_NAME);
    }

    protected Route createMixMixer() {
        return this.getChannel(MIX_MIXER_NAME);
    }

    /**
     * The label table of one monitor output (wedge or IEM), which is its row of the monitor
     * mixer.
     */
    public final TextSpec getOutputLabelTable(int row) {
        // A monitor output's label table is the SlotFixed for that row, so both methods give the
        // same kind of object for a given row.
        return createMonitorMixer(row);
    }

    public final SlotFixed createMonitorMixer(int row) {
        // Every row shares the single "Monitor Mixer" route, registered with the default width;
        // only the SlotFixed wrapper carries the row.
        return new SlotFixed(this.getChannel("Monitor Mixer"), row);
    }

    public RouteSlot createNameColourManager(Channel channel, int bankIndex) {
        // Each channel type has one manager, named from its own prefix, for example "Mono Aux
        // Channel Name Colour Manager". A type that channelPrefix does not know makes it throw a
        // RuntimeException.
        Route nameColourMgr = this.getChannel(
                channelPrefix(channel) + NAME_COLOUR_MANAGER_NAME);
        return new RouteSlot(this.device, nameColourMgr, channel, bankIndex);
    }

    public Route createLibraryFileManager() {
        return this.getChannel("Library File Manager");
    }

    public TextStyleFinal createTapTempoManager() {
        return new TextStyleFinal(this.getChannel("FX Global Tap Tempo"));
    }

    public TextStyle createFxManager(int fxIndex) {
        // fxIndex is zero-based, so fxIndex 0 names the route FX_MANAGER_LABEL +
        // Formats.twoDigits(1).
        return new TextStyle(this.getChannel(
                FX_MANAGER_LABEL + Formats.twoDigits(fxIndex + 1)));
    }

    public SendText createSendText(int fxIndex) {
        // Returns null here, as do the two holder methods below, unless a subclass overrides them.
        return null;
    }

    public RouteInfo createEmptyHolder(Channel channel, int bankIndex, int row) {
        return null;
    }

    public HeaderCodec createHeaderCodec(Channel channel, int bankIndex, int row) {
        return null;
    }

    public final Route createDigitalAttenuator(int bankIndex, int row) {
        // Uses input numbering with no suffix and registers the route with width row.
        return this.getChannel(buildName(
                "Digital Attenuator ", INPUT_CHANNEL_PREFIX, bankIndex, null), row);
    }

    public final Route createAttenuator(Channel channel, int bankIndex, int row) {
        // Uses the channel's own numbering. For a mono aux at bankIndex 2 the name is "Digital
        // Attenuator, Mono Aux Channel " + Formats.twoDigits(3) + " ", with the trailing space
        // that non-input types get.
        return this.getChannel(channelNameWithIndex(DIGITAL_ATTENUATOR_LABEL,
                channel, bankIndex), row);
    }

    public final Route createRemoteAnalogueInput(int bankIndex) {
        return this.getChannel("Remote Dsnake Analogue Input, Number "
                + Formats.twoDigits(bankIndex + 1));
    }

    public final Route createSurfaceAnalogueInput(int bankIndex) {
        return this.getChannel(
                "Surface Analogue Input, Number " + Formats.twoDigits(bankIndex + 1));
    }

    /**
     * Returns the insert of a channel, or null for channel types without one.
     */
    public final EmptyTable createInsert(
            Channel channelType, int bankIndex, int row, int column) {
        // Used only by the group 4–7 branch below, which puts the channel's mix-numbered name
        // after "Insert, ".
        String prefix = INSERT_LABEL + ", ";
        String name;

        // Inputs have several inserts, picked by column, and are named on the input numbering:
        // column 1 gives "Insert 2, Input Channel " followed by the one-based bank number and " -
        // Intermediate".
        if (channelType.group == 0) {
            name = INSERT_LABEL + " " + (column + 1) + ", ";
            return (EmptyTable) new EmptyTable().copyFrom(this.getChannel(
                    buildName(name, INPUT_CHANNEL_PREFIX, bankIndex, " - Intermediate"), bankIndex));
        }

        // Only group 0 and groups 4 to 7 reach a route; any other group has no insert.
        if (channelType.group != 4
                && channelType.group != 5
                && channelType.group != 6
                && channelType.group != 7) {
            return null;
        }

        return (EmptyTable) new EmptyTable().copyFrom(this.getChannel(
                channelName(prefix, channelType, bankIndex, " - Intermediate"), row));
    }

    /**
     * Returns the delay of a channel, or null for channel types without one.
     */
    public StripKind createDelay(Channel channelType, int bankIndex, int row) {

        // One StripKind is created up front and filled by whichever group branch matches; an
        // unmatched group gets null and the object is dropped.
        StripKind retVal = new StripKind();

        // Mono inputs use their own numbering, registered with width bankIndex.
        if (channelType.group == 0) {
            retVal.copyFrom(this.getChannel(buildName(
                    DELAY_LABEL, INPUT_CHANNEL_PREFIX, bankIndex, null), bankIndex));
            return retVal;
        }

        // Example: with 48 mono inputs (inputType.length) and bankIndex 3, the number is 48 + 6 =
        // 54, named as input channel 55.
        if (channelType.group == 1) {
            // stereo inputs are numbered after the mono inputs, two per channel
            retVal.copyFrom(this.getChannel(buildName(
                    DELAY_LABEL, INPUT_CHANNEL_PREFIX,
                    this.device.inputType.length + (bankIndex << 1), null), bankIndex));
            return retVal;
        }

        // Groups 4–7 use the mix numbering with the intermediate suffix. Group 2 picks the stereo
        // or mono FX send prefix from channelType.stereo, with no suffix.
        if (channelType.group == 4
                || channelType.group == 5
                || channelType.group == 6
                || channelType.group == 7) {
            retVal.copyFrom(this.getChannel(
                    channelName(DELAY_LABEL, channelType, bankIndex, " - Intermediate"), row));
        } else if (channelType.group == 2) {
            retVal.copyFrom(this.getChannel(buildName(DELAY_LABEL, channelType.stereo ?
                    STEREO_FX_SEND_PREFIX : MONO_FX_SEND_PREFIX, bankIndex, null), row));
        } else {
            return null;
        }

        return retVal;
    }

    public final Route createAuxAttenuator(int bankIndex, boolean left, int row) {
        // left chooses both the stereo prefix and the " Left" suffix. Otherwise the mono prefix is
        // used with a single trailing space, so the mono and stereo names stay distinct.
        return this.getChannel(buildName(DIGITAL_ATTENUATOR_LABEL,
                left ? STEREO_AUX_PREFIX : MONO_AUX_PREFIX, bankIndex, left ? LEFT_SUFFIX : " "), row);
    }

    public final Route createMatrixAttenuator(int bankIndex, boolean left, int row) {
        return this.getChannel(buildName(DIGITAL_ATTENUATOR_LABEL,
                left ? STEREO_MATRIX_PREFIX : MONO_MATRIX_PREFIX, bankIndex, left ? LEFT_SUFFIX : " "), row);
    }

    public final Route createMainAttenuator(int bankIndex, int row, Channel channelType) {
        // The bank index is first moved onto the shared main numbering, and stereo main types get
        // the " Left" suffix.
        return this.getChannel(
                buildName(DIGITAL_ATTENUATOR_LABEL, MAIN_CHANNEL_PREFIX,
                        this.adjustChannelNumber(bankIndex, channelType),
                        channelType.stereo ? LEFT_SUFFIX : " "), row);
    }

    public Route createDcaLevels() {
        return this.getChannel(DCA_LEVELS_NAME);
    }

    protected Route createFxSendMixer(int fxIndex, int row) {
        // fxIndex is zero-based and named one-based, as in createFxManager; the return mixer below
        // follows the same scheme.
        return this.getChannel("FX Send Mixer " + Formats.twoDigits(fxIndex + 1), row);
    }

    protected Route createFxReturnMixer(int fxIndex, int row) {
        return this.getChannel("FX Return Mixer " + Formats.twoDigits(fxIndex + 1), row);
    }

    /**
     * Maps a main channel index of the given type onto the common main channel numbering,
     * which counts the primary mains first and then the secondary ones.
     */
    private int adjustChannelNumber(int channelNumber, Channel channelType) {
        // The primary mains keep their index. Every other type is shifted past the primary mains'
        // effective width, and then past the sides.
        if (channelType == this.device.mainType) {
            return channelNumber;
        } else {
            channelNumber += this.device.mainType.effectiveWidth();
        }

        // A single unlinked side takes one slot. Other types skip two slots when any sides exist.
        // Example: effectiveWidth 2, one side, a non-sides type at index 0 gives 0 + 2 + 2 = 4.
        if (channelType == this.device.sides) {
            if (!this.device.stereoLinked && this.device.sides.length == 1)
                channelNumber++;
        } else {
            if (this.device.sides.length > 0)
                channelNumber += 2;
        }

        return channelNumber;
    }

    protected final Route createParametricEq(
            int fxReturnBankIndex, int row) {
        // Named on the FX return numbering, so the numbers are counted per FX return and not on
        // the mix channel numbering.
        return this.getChannel(buildName(PARAMETRIC_EQ_LABEL,
                FX_RETURN_PREFIX, fxReturnBankIndex, " - Intermediate"), row);
    }

    protected String scfCompLabel() {
        // Overridable, so a subclass can change the compressor side-chain label without touching
        // the name builders.
        return "SCF Comp, ";
    }

    public final Route createMeteringSources() {
        return this.getChannel(METERING_SOURCES_NAME);
    }

    private Route createRtaControlManager() {
        return this.getChannel("RTA Control Manager");
    }

    /**
     * The route the session subscribes beside the meters and tells when the session is done: the
     * RTA control manager.
     */
    public Route getControlRoute() {
        // The same single registered route is returned on every call.
        return createRtaControlManager();
    }

    // /////////////////////////////////////////////////////////////////////////////////
    // Utility Methods
    // /////////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the first mix channel number of the given channel type.
     */
    private int baseChannelNumber(Channel channelType) {
        // The mix offset of bank 0, which channelName adds the bank step to.
        return this.device.getTable().localOffset(channelType, 0);
    }

    protected final int channelNumberOf(Channel channelType, int bankIndex) {
        return this.device.getTable().secondaryOffset(channelType, bankIndex);
    }

    public int mixChannelNumber(Channel channelType, int bankIndex) {
        // Returns the table's local offset for any bank directly, unlike channelName, which adds
        // its own stereo step.
        return this.device.getTable().localOffset(channelType, bankIndex);
    }

    /**
     * Builds a name on the common "Mix Channel " numbering.
     *
     * @param prefix
     *            Gate, Dynamic, etc
     */
    public final String channelName(
            String prefix, Channel channel, int bankIndex, String assMsg) {
        // Stereo types other than group 6 take two mix numbers per bank. Example: base 40, stereo
        // group 4, bankIndex 3 gives 40 + 6 = 46, named "Mix Channel " + Formats.twoDigits(47).
        int channelNumber = this.baseChannelNumber(channel);

        channelNumber += (channel.stereo && channel.group != 6) ?
                bankIndex << 1 : bankIndex;
        return buildName(prefix, "Mix Channel ", channelNumber, assMsg);
    }

    /**
     * Builds a name on the numbering of the channel's own type.
     */
    protected final String channelNameWithIndex(
            String prefix, Channel channel, int bankIndex) {
        String suffix = "";

        // Inputs and aux inputs end directly in the number; every other type gets a trailing
        // space, which keeps its names the same as those built by buildName with " ".
        if (channel != this.device.inputType && channel != this.device.auxType)
            suffix = " ";

        // Group 6 (mains) are renumbered onto the shared main numbering before formatting.
        if (channel.group == 6)
            bankIndex = this.adjustChannelNumber(bankIndex, channel);

        boolean useStereo = channel.stereo;
        // Group 1 (stereo inputs) is stereo but takes no " Left" suffix; other stereo types do.
        if (channel.group == 1)
            useStereo = false;

        return prefix + channelPrefix(channel) +
                Formats.twoDigits(bankIndex + 1) + (useStereo ? LEFT_SUFFIX : suffix);
    }

    public String channelPrefix(Channel channel) {
        // The checks compare identity against the device's type objects, in order. Inputs and aux
        // inputs share the input prefix, and any group-6 type not matched earlier falls back to
        // the main prefix.
        if (channel == this.device.inputType || channel == this.device.auxType) {
            return INPUT_CHANNEL_PREFIX;
        } else if (channel == this.device.groupType) {
            return MONO_GROUP_PREFIX;
        } else if (channel == this.device.stGroup) {
            return STEREO_GROUP_PREFIX;
        } else if (channel == this.device.fxSendType) {
            return MONO_FX_SEND_PREFIX;
        } else if (channel == this.device.stFxSend) {
            return STEREO_FX_SEND_PREFIX;
        } else if (channel == this.device.fxReturnType) {
            return "FX Return Channel ";
        } else if (channel == this.device.mixType) {
            return MONO_AUX_PREFIX;
        } else if (channel == this.device.stMix) {
            return STEREO_AUX_PREFIX;
        } else if (channel == this.device.matrixType) {
            return MONO_MATRIX_PREFIX;
        } else if (channel == this.device.stMatrix) {
            return STEREO_MATRIX_PREFIX;
        } else if (channel == this.device.dcaType) {
            return "DCA Channel ";
        } else if (channel == this.device.monitor) {
            return MONITOR_CHANNEL_PREFIX;
        } else if (channel.group == 6) {
            return MAIN_CHANNEL_PREFIX;
        } else {
            // An unmatched type fails at once instead of producing a name that would register a
            // new, unrelated route.
            throw new RuntimeException(
                    "Invalid channel type: " + channel + " " + channel.label + "");
        }
    }

    /**
     * The limiter route of the given channel (its enable, attack, release, hold, threshold and
     * ceiling), named like the channel's other processors: inputs on their own numbering (as
     * their compressor), other types on the mix numbering, where the mix limiters sit.
     */
    public Route limiterSpec(Channel channel, int bankIndex, int row) {
        // Inputs, mono or stereo, use their own numbering with the suffix appended here. Other
        // types use the mix numbering through channelName.
        String name = (channel.group == 0 || channel.group == 1)
                ? channelNameWithIndex(LIMITER_LABEL, channel, bankIndex) + " - Intermediate"
                : channelName(LIMITER_LABEL, channel, bankIndex, " - Intermediate");
        // A new LimiterCodes is the default only if the name is not yet registered; otherwise the
        // existing route is returned whatever its class.
        return this.getChannel(name, row,
                new blob.paramspec.LimiterCodes());
    }

    /**
     * The side-chain filter route of the given channel's limiter; none here (null), so the limiter
     * gets no crossover; a console family with one overrides this.
     */
    public blob.prim.PrimitiveSpec limiterCrossoverSpec(Channel channel, int bankIndex, int row) {
        // Returns null here, so the limiter gets no crossover unless a subclass overrides this.
        return null;
    }

    public final Route getChannel(String channelName) {
        // Registers with width -1 and a plain RouteInfo when the name is new.
        return this.registry.getOrCreateDefaultChannel(channelName);
    }

    public final Route getChannel(String channelName, int width) {
        // The width counts only on first creation; a later call with another width gets the
        // existing route unchanged.
        return this.registry.getOrCreateChannel(channelName, width);
    }

    public final <X extends Route> X getChannel(String channelName, X defaultValue) {
        // Width -1, as in the one-argument form, but with a caller-chosen route class.
        return this.registry.getOrCreateChannel(channelName, -1, defaultValue);
    }

    public final <X extends Route> X getChannel(
            String channelName, int width, X defaultValue) {
        return this.registry.getOrCreateChannel(channelName, width, defaultValue);
    }

    /**
     * The lookups and names above under the names the console ProcessorFactory subclasses use:
     * slot (getChannel), channelLabel (channelNameWithIndex), inputIndex (channelNumberOf),
     * auxiliaryPrefix (scfCompLabel) and soloSlot (the FX return EQ).
     */
    public final Route slot(String channelName, int width) {
        // Returns the same route as getChannel with the same arguments.
        return getChannel(channelName, width);
    }

    /**
     * Joins prefix, base name and the one-based number, followed by the optional suffix.
     */
    public static String buildName(String prefix, String baseName, int bankIndex, String assMsg) {
        // A null suffix means none. buildName("Delay, ", "Input Channel ", 0, null) gives "Delay,
        // Input Channel " + Formats.twoDigits(1).
        if (assMsg == null)
            return prefix + baseName + Formats.twoDigits(bankIndex + 1);
        else
            return prefix + baseName + Formats.twoDigits(bankIndex + 1) + assMsg;
    }

    /**
     * Channel prefixes end in a space so the number can follow directly, and processor labels end
     * in ", " so a prefix can follow.
     */
    public static final String INPUT_CHANNEL_PREFIX = "Input Channel ";
    private static final String MONO_FX_SEND_PREFIX = "Mono FX Send Channel ";
    private static final String STEREO_FX_SEND_PREFIX = "Stereo FX Send Channel ";
    private static final String MONO_GROUP_PREFIX = "Mono Group Channel ";
    private static final String STEREO_GROUP_PREFIX = "Stereo Group Channel ";
    protected static final String MIX_CHANNEL_PREFIX = "Mix Channel ";
    protected static final String MONO_AUX_PREFIX = "Mono Aux Channel ";
    private static final String STEREO_AUX_PREFIX = "Stereo Aux Channel ";
    private static final String MONO_MATRIX_PREFIX = "Mono Matrix Channel ";
    private static final String STEREO_MATRIX_PREFIX = "Stereo Matrix Channel ";
    private static final String MAIN_CHANNEL_PREFIX = "Main Channel ";
    private static final String FX_RETURN_PREFIX = "FX Return ";
    private static final String MONITOR_CHANNEL_PREFIX = "Monitor Channel ";
    private static final String LEFT_SUFFIX = " Left";
    public static final String INTERMEDIATE_SUFFIX = " - Intermediate";

    protected static final String COMPRESSOR_LABEL = "Compressor, ";
    protected static final String LIMITER_LABEL = "Limiter, ";
    protected static final String PARAMETRIC_EQ_LABEL = "Parametric EQ, ";

    private static final String GRAPHIC_EQ_LABEL = "Graphic EQ, ";
    private static final String DIGITAL_ATTENUATOR_LABEL = "Digital Attenuator, ";
    protected static final String FX_MANAGER_LABEL = "FX Manager ";

    private static final String METERING_SOURCES_NAME = "Metering Sources";
    protected static final String CHANNEL_MAPPER_NAME = "Channel Mapper";
    protected static final String NAME_COLOUR_MANAGER_NAME = "Name Colour Manager";

    private static final String INPUT_MIXER_NAME = "Input Mixer";
    private static final String MIX_MIXER_NAME = "Mix Mixer";

    private static final String DCA_LEVELS_NAME = "DCA Levels and Mutes";

    public static final String HIGHPASS_FILTER_LABEL = "Highpass Filter ";
    public static final String LOWPASS_FILTER_LABEL = "Lowpass Filter ";
    public static final String GATE_LABEL = "Gate, ";
    public static final String SCF_GATE_LABEL = "SCF Gate, ";

    /**
     * Has no separator because createInsert adds either " N, " (inputs) or ", " (other groups).
     */
    private static final String INSERT_LABEL = "Insert";
    public static final String DELAY_LABEL = "Delay, ";

}
