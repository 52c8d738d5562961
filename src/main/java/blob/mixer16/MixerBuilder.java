/*
 * Builds each channel's parameter models by looking up named channels and copying them into model
 * objects. Names are built from fixed text plus a one-based, two-digit channel number. Most
 * creators branch on channel.group, or on whether the channel is the layout's input type, and
 * return null for any channel they do not cover, so callers must handle null. Protected hooks such
 * as createCompressorCore, createRtaControlManager, createGateCore and createGateCoreSource pick
 * the concrete code tables, so subclasses can swap them without touching the naming logic.
 */
package blob.mixer16;

import blob.app.Route;
import blob.mixer14.Channel;
import blob.mixer18.ChannelFactory;
import blob.mixer18.ChannelRegistry;
import blob.dynamics11.IdRangeA;
import blob.dynamics11.IdRangeB;
import blob.format.Formats;
import blob.layout3.ChannelLayout;
import blob.routing.base.BaseRouteSlot;
import blob.param2.AltCodes;
import blob.param2.ConfigCodes;
import blob.param2.FixedCode;
import blob.param2.FixedCodes;
import blob.param2.LabelTable;
import blob.param2.LevelCodes;
import blob.param2.NameTable;
import blob.param2.OffsetCodes;
import blob.param2.PowerCalc;
import blob.param2.ZeroValue;
import blob.prim.FanKind;
import blob.prim.FlatKind;
import blob.prim.LineKind;
import blob.prim.OffsetKind;
import blob.prim.Primitive;
import blob.prim.PrimitiveSpec;
import blob.prim.TriangleKind;
import blob.routing.sizing.RouteSlot;
import blob.stat.StatTable;
import blob.app.RouteInfo;
import blob.blocks.ParamBlockBuilder;
import blob.addresses.StringTable;
import blob.slot.SlotBase;
import blob.slot.SlotIndexA;
import blob.slot.SlotNone;
import blob.slot.SlotSecondary;
import blob.slot.SlotSimple;
import blob.slot.SlotTertiary;
import blob.text2.TextSpec;
import blob.text2.TextStyle;
import blob.text.SendText;
import blob.text.TextTable;

public class MixerBuilder extends ChannelFactory<ChannelLayout>
{
	public MixerBuilder(ChannelRegistry registry, ChannelLayout layout)
	{
		super(registry, layout);
	}
	
	/**
	 * Appends " - Intermediate" to the indexed preamp name and hands getChannel that name, num and
	 * a LabelTable from getRegistry.
	 */
	public final LabelTable createPreampModel(Channel channel, int chanNum, int num)
	{
		return getChannel(channelNameWithIndex("Preamp Model ", channel, chanNum) + " - Intermediate", num, getRegistry());
	}
	
	/**
	 * Returns a new LabelTable on each call, so each preamp model gets its own instance.
	 */
	protected LabelTable getRegistry()
	{
		return new LabelTable();
	}
	
	@Override
	public final SectionOffsets createMeterManager()
	{
		// Section ids are sized from the layout's input count before the AutoMicMixer route is
		// copied in; the cast relies on copyFrom returning the SectionOffsets itself.
		return (SectionOffsets) new SectionOffsets(device).copyFrom(getChannel("AutoMicMixer"));
	}
	
	@Override
	public TextStyle createFxManager(int chanNum)
	{
		// Wraps the base class's FX manager in a ParamBlockBuilder, which is returned as the
		// TextStyle.
		return new ParamBlockBuilder(super.createFxManager(chanNum));
	}
	
	@Override
	public SendText createSendText(int chanNum)
	{
		// chanNum is zero-based, so chanNum 4 asks for manager number 5 in two-digit form.
		return new SendText(getChannel("Ultra FX Manager " + Formats.twoDigits(chanNum + 1)));
	}

	@Override
	public final TriangleKind createTriangle(Channel channel, int chanNum, int num)
	{
		// Groups 0, 4, 5, 6 and 7 each get their own attenuator in a TriangleKind, and every other
		// group returns null. The main attenuator alone takes the channel as its last argument.
		if (channel.group == 0)
			return new TriangleKind(createDigitalAttenuator(chanNum, num));
		if (channel.group == 4)
			return new TriangleKind(createAuxAttenuator(chanNum, channel.stereo, num));
		if (channel.group == 5)
			return new TriangleKind(createAttenuator(channel, chanNum, num));
		if (channel.group == 6)
			return new TriangleKind(createMainAttenuator(chanNum, num, channel));
		if (channel.group == 7)
			return new TriangleKind(createMatrixAttenuator(chanNum, channel.stereo, num));
		return null;
	}

	@Override
	public final Primitive createPrimitive(Channel channel, int chanNum, int num)
	{
		// Only group 0 has a highpass filter; its intermediate channel fills an IdRangeB.
		if (channel.group == 0)
			return getChannel(buildName("Highpass Filter ", "Input Channel ", chanNum, " - Intermediate"), num, new IdRangeB());
		return null;
	}

	@Override
	public final Primitive createSecondaryPrimitive(Channel channel, int chanNum, int num)
	{
		// Mirrors createPrimitive, but for the lowpass filter and with an IdRangeA.
		if (channel.group == 0)
			return getChannel(buildName("Lowpass Filter ", "Input Channel ", chanNum, " - Intermediate"), num, new IdRangeA());
		return null;
	}

	@Override
	public RouteSlot createNameColourManager(Channel channel, int chanNum)
	{
		// channelPrefix can be overridden (the Ultra FX builder does so for channels 101 and 102),
		// which changes which Name Colour Manager route is looked up here.
		Route r = getChannel(channelPrefix(channel) + "Name Colour Manager");
		
		return new PowerCalc(device, r, channel, chanNum);
	}
	
	@Override
	public FlatKind createGraphicEqProcessor()
	{
		// The settings-driven builder replaces these codes when its neq flag is set.
		return new OffsetCodes();
	}
	
	@Override
	public final OffsetKind createOffset(Channel channel, int chanNum, int num)
	{
		// Group 0 uses the input-channel name pattern, group 3 reuses createParametricEq, and
		// groups 4 to 7 use channelName. Each branch copies into a new FixedCode, and every other
		// group returns null.
		if (channel.group == 0)
			return (OffsetKind) new FixedCode().copyFrom(getChannel(buildName("Parametric EQ, ", "Input Channel ", chanNum, " - Intermediate"), num));

		if (channel.group == 3)
			return (OffsetKind) new FixedCode().copyFrom(createParametricEq(chanNum, num));
		
		if ((channel.group == 4 ||
				channel.group == 5 ||
				channel.group == 6 ||
				channel.group == 7)
			)
				return (OffsetKind) new FixedCode().copyFrom(getChannel(channelName("Parametric EQ, ", channel, chanNum, " - Intermediate"), num));
		return null;
	}
	
	@Override
	public <X extends Route> X createFilter(Channel channel, int i, int num)
	{
		// Compared by reference, so only the layout's own input-type object takes the indexed-name
		// branch. Both branches get their core from the createCompressorCore hook and copy the
		// intermediate channel into it.
		if (channel == device.inputType)
			return createCompressorCore(channel, i, num).copyFrom(getChannel(channelNameWithIndex("Compressor, ", channel, i) + " - Intermediate", num));
		
		if (channel.group == 5 ||
				channel.group == 4 ||
				channel.group == 6 ||
				channel.group == 7)
				return createCompressorCore(channel, i, num).copyFrom(getChannel(channelName("Compressor, ", channel, i, " - Intermediate"), num));
		
		return null;
	}
	
	/**
	 * Ignores its arguments here; the Ultra FX override uses them to fetch the non-intermediate
	 * compressor channel.
	 */
	protected ConfigCodes createCompressorCore(Channel channel, int i, int num)
	{
		return new ConfigCodes();
	}

	@Override
	public final <X extends Route> X createDynamic(Channel channel, int i, int num)
	{
		// Unlike createFilter, every non-input channel falls through to the channelName form, so
		// this never returns null.
		if (channel == device.inputType)
			return createRtaControlManager().copyFrom(getChannel(channelNameWithIndex("Compressor, ", channel, i) + " - Intermediate", num));
		
		return createRtaControlManager().copyFrom(getChannel(channelName("Compressor, ", channel, i, " - Intermediate"), num));
	}
	
	@Override
	public final ZeroValue createZero(Channel channel, int i, int num)
	{
		// The side-chain source name always uses the indexed form, whatever the channel type, and
		// its model comes from the overridable createSideChainSource.
		ZeroValue csc;
		(csc = createSideChainSource()).copyFrom(getChannel(channelNameWithIndex("Compressor side chain source, ", channel, i), num));
		
		return csc;
	}
	
	protected LineKind createRtaControlManager()
	{
		return new AltCodes();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <X extends Route> X createSend(Channel channel, int i, int num)
	{
		// Only input channels have a gate, and its intermediate channel is read into the table
		// from createGateCore.
		if (channel == device.inputType)
			return (X) getChannel(buildName("Gate, ", "Input Channel ", i, " - Intermediate"), num, createGateCore());
		
		return null;
	}
	
	protected FanKind createGateCore()
	{
		return new FixedCodes();
	}
	
	public ZeroValue createSideChainSource()
	{
		return new ZeroValue();
	}

	@Override
	public final PrimitiveSpec createSpec(Channel channel, int i, int num)
	{
		// Input channels only: the label comes from scfGateLabel and the model from
		// createGateCoreSource.
		if (channel == device.inputType)
			return getChannel(scfGateLabel(i), num, createGateCoreSource());
		
		return null;
	}
	
	@Override
	public final ZeroValue createZeroAt(Channel channel, int i, int num)
	{
		// Builds the name directly with a one-based number, so i = 0 names input channel 1.
		if (channel == device.inputType)
			return (ZeroValue) createSideChainSource().copyFrom(getChannel("Gate side chain source, Input Channel " + Formats.twoDigits(i + 1), num));
		
		return null;
	}
	
	/** The route slot is the channel mapper. */
	@Override
	public final BaseRouteSlot createRouteSlot()
	{
		// Goes through the overridable createChannelMapper, so builders that override it return
		// their own mapper here too.
		return createChannelMapper();
	}

	@Override
	public BaseRouteSlot createChannelMapper()
	{
		// Pairs the "Channel Mapper" route with the layout; all id constants then come from
		// ChannelMapper.
		ChannelMapper cm = new ChannelMapper(getChannel("Channel Mapper"), device);

		return cm;
	}

	@Override
	public TextSpec createText(Channel channel, int chanNum, int num)
	{
		if (channel.group == 0)
		{
			// The input slot maps override key 7 to the matrix proxy, and the Ultra FX builder
			// adds key 101 as well.
			TextSpec proxy = createMatrixProxy(chanNum);
			TextSpec slot = (TextSpec) new SlotSecondary(device, chanNum).withOverride(7, proxy).copyFrom(createInputMixer());
			return slot;
		}
		
		if (channel.group == 3)
			return (TextSpec) new SlotBase(device, chanNum << 1).copyFrom(getChannel("FX Return Mixer"));

		if (channel.group == 2)
			return (TextSpec) new SlotSimple(device, channel, mixChannelNumber(channel, chanNum)).copyFrom(getChannel("FX Send Mixer"));
		
		if (channel.group == 4 || channel.group == 5 || channel.group == 6 || channel.group == 7)
			return (TextSpec) new SlotTertiary(device, channel, mixChannelNumber(channel, chanNum)).copyFrom(createMixMixer());

		if (channel.group == 8)
			return (TextSpec) new SlotIndexA(device, chanNum).copyFrom(createMatrixSection());
		
		return null;
	}
	
	public NameTable createMatrixSection()
	{
		// Reaches the base createDcaLevels through super and copies it into a new NameTable.
		return (NameTable) new NameTable().copyFrom(super.createDcaLevels());
	}
	
	@Override
	public TextSpec createMatrixProxy(int index)
	{
		// Each proxy is bound to the input type and the given index, then filled from "Input to
		// Matrix Proxy".
		return (TextSpec) new SlotNone(device, device.inputType, index).copyFrom(getChannel("Input to Matrix Proxy"));
	}
	
	protected LevelCodes createGateCoreSource()
	{
		return new LevelCodes();
	}

	public StatTable createRtaManager()
	{
		// RtaMixerBuilder overrides this with a real table; callers of this class must accept
		// null.
		return null;
	}

	public final RouteInfo createSceneManager() {
		return new RouteInfo(getChannel("Scene Manager Intermediate"));
	}

	public StringTable createStageBoxSceneManager() {
		return new StringTable(getChannel("StageBox Scene Manager"));
	}

	public TextTable createDynamicsUnit(int i) {
		return new TextTable(getChannel("Dynamics Unit " + Formats.twoDigits(i + 1)));
	}

	public final ChannelIdRange createGxAnalogueInput(int i) {
		return getChannel("StageBox GX Analogue Input, Number " + Formats.twoDigits(i + 1), new ChannelIdRange());
	}

	public final ChannelIdRange createAnalogueInput(int i) {
		return getChannel("StageBox Analogue Input, Number " + Formats.twoDigits(i + 1), new ChannelIdRange());
	}

	public final ChannelIdRange createPortBAnalogueInput(int i, int j) {
		// Both indexes are zero-based: i = 0 names slot 1 and j = 0 names number 1.
		String label = "StageBox Port B Analogue Input, Slot " + (i + 1);

		// Every slot label except slot 2 carries a comma before the number
		if (i != 1)
			label = label + ",";

		label = label + " Number " + Formats.twoDigits(j + 1);
		return getChannel(label, new ChannelIdRange());
	}

	@Override
	public final Route createFxReturnMixer(int chanNum, int num) {
		// Both arguments are ignored, so every channel shares the single "FX Return Mixer" route.
		return getChannel("FX Return Mixer");
	}

	@Override
	public final Route createFxSendMixer(int chanNum, int num) {
		// As with FX returns, the arguments are ignored and one shared route is returned.
		return getChannel("FX Send Mixer");
	}

	@Override
	public final String scfCompLabel() {
		return "SC Select Compressor, ";
	}

	@Override
	public final int mixChannelNumber(Channel channel, int chanNum) {
		// Stereo FX sends (group 2) subtract chanNum: if the base gives 10 for chanNum 4, the
		// result is 6.
		int num = super.mixChannelNumber(channel, chanNum);

		if (channel.group == 2 && channel.stereo)
			num -= chanNum;

		return num;
	}

	@Override
	public Route createDcaLevels()
	{
		// Because createMatrixSection calls super.createDcaLevels, this override does not recurse.
		return createMatrixSection();
	}
}
