/*
 * Maps each mixer parameter to the key string or numeric code used to address it. Most methods
 * fetch a code table from the slot source given at construction and resolve one of its codes. They
 * then return the result as decimal text or pass it, with position arguments, to the inherited
 * formatAll. The remaining methods return fixed codes without any table. Nothing is cached, so
 * each call reads the source's current tables.
 */
package blob.mixer21;

import blob.buffer.PacketBuffer;
import blob.codes.BusTable;
import blob.codes.ChannelTable;
import blob.codes.EqTable;
import blob.codes.LevelTable;
import blob.codes.PromptTable;
import blob.codes.PropertyAccess;
import blob.codes.RangeTable;
import blob.codes.ReserveTable;
import blob.codes.SlotTable;
import blob.codes.StatusTable;
import blob.layout.SlotSource;
import blob.show.Slot;

/**
 * Builds parameter key strings from the code tables.
 */
public class MixerParamFormatter extends BaseCodes {
	public MixerParamFormatter(SlotSource source) {
		super(source);
	}
	
	@Override
	public final String reserveKey() {
		ReserveTable t = source.reserveTable();
		// The fixed arguments 0 and 255 follow the resolved reserve code; no slot or value is
		// involved.
		return formatAll(t.resolve(t.reserveCode), 0, 255);
	}
	
	@Override public String key6669() { return "6669"; }
	
	@Override
	public final String promptKey() {
		PromptTable t = source.promptTable();
		return String.valueOf(t.resolve(t.promptCode));
	}
	
	@Override
	public final String spacerKey() {
		PromptTable t = source.promptTable();
		return String.valueOf(t.resolve(t.spacerCode));
	}
	
	@Override
	public final String faderLevelKey() {
		PropertyAccess table = source.propertyAccess();
		return String.valueOf(table.resolve(table.faderLevel));
	}

	@Override
	public final String channelGainKey(Slot slot, int value) {
		PropertyAccess table = source.propertyAccess();
		// Slot keys put the value first, then the slot's channel and index; gain and pan take an
		// int value while the send keys below take a byte.
		return formatAll(table.resolve(table.channelGain), value, slot.channel(), slot.index());
	}
	
	@Override
	public final String channelPanKey(Slot slot, int value) {
		PropertyAccess table = source.propertyAccess();
		return formatAll(table.resolve(table.channelPan), value, slot.channel(), slot.index());
	}
	
	@Override
	public final String sendLevelKey(Slot slot, byte value) {
		PropertyAccess table = source.propertyAccess();
		return formatAll(table.resolve(table.sendLevel), value, slot.channel(), slot.index());
	}
	
	
	@Override
	public final String sendPanKey(Slot slot, byte value) {
		PropertyAccess table = source.propertyAccess();
		return formatAll(table.resolve(table.sendPan), value, slot.channel(), slot.index());
	}
	
	@Override
	public final String savePresetCommand(Slot slot, int value) {
		PropertyAccess table = source.propertyAccess();
		// The value is narrowed to a byte before formatting, so 200 becomes -56 and 300 becomes
		// 44; the middle argument is always 1.
		return formatAll(table.resolve(table.busLevel), (byte) value, 1, slot.index());
	}
	
	@Override
	public final String clearPresetCommand(Slot slot) {
		PropertyAccess table = source.propertyAccess();
		// Resolves the input source code rather than the bus level code, with value 0 and the same
		// fixed 1 as savePresetCommand.
		return formatAll(table.resolve(table.inputSource), 0, 1, slot.index());
	}
	
	@Override
	public final String highPassKey(int value) {
		EqTable table = source.eqTable();
		// The three EQ keys share the arguments value, 32, 0 and differ only in which EqTable code
		// is resolved.
		return formatAll(table.resolve(table.highPassCode), value, 32, 0);
	}
	
	@Override
	public final String eqFreqKey(int value) {
		EqTable table = source.eqTable();
		return formatAll(table.resolve(table.eqFreqCode), value, 32, 0);
	}
	
	@Override
	public final String eqGainKey(int value) {
		EqTable table = source.eqTable();
		return formatAll(table.resolve(table.eqGainCode), value, 32, 0);
	}
	
	@Override
	public final String delayTimeKey() {
		EqTable table = source.eqTable();
		return String.valueOf(table.resolve(table.delayTimeCode));
	}
	
	@Override
	public final String dynThresholdKey() {
		EqTable table = source.eqTable();
		return String.valueOf(table.resolve(table.dynThresholdCode));
	}
	
	@Override
	public final String dynRatioKey() {
		EqTable table = source.eqTable();
		return String.valueOf(table.resolve(table.dynRatioCode));
	}
	
	@Override
	public final String labelKey() {
		SlotTable table = source.slotTable();
		// Both slot table keys end in 0; labelKey also fixes the first argument at 0.
		return formatAll(table.resolve(table.labelCode), 0, 0);
	}
	
	@Override
	public final String indexKey(int index) {
		SlotTable table = source.slotTable();
		return formatAll(table.resolve(table.indexCode), index, 0);
	}	
	
	@Override
	public final String phantomKey() {
		EqTable table = source.eqTable();
		return String.valueOf(table.resolve(table.phantomCode));
	}

	@Override
	public final String meterPeakKey() {
		EqTable table = source.eqTable();
		return String.valueOf(table.resolve(table.meterPeakCode));
	}
	
	@Override
	public final String meterPeakChannelKey(int channel) {
		EqTable table = source.eqTable();
		// Resolves the same code as meterPeakKey but goes through formatWithChannel, so the
		// channel is added to the key.
		return formatWithChannel(table.resolve(table.meterPeakCode), channel);
	}
	
	@Override
	public final String levelKey(int channel)
	{
		LevelTable table = source.levelTable();
		// The per-channel level, type, class and kind keys all use the arguments channel, 255, 0.
		return formatAll(table.resolve(table.levelCode), channel, 255, 0);
	}
	
	@Override
	public final String typeKey(int channel) {
		LevelTable table = source.levelTable();
		return formatAll(table.resolve(table.typeCode), channel, 255, 0);
	}

	@Override
	public final String classKey(int channel) {
		LevelTable table = source.levelTable();
		return formatAll(table.resolve(table.classCode), channel, 255, 0);
	}

	@Override
	public final String kindKey(int channel) {
		LevelTable table = source.levelTable();
		return formatAll(table.resolve(table.kindCode), channel, 255, 0);
	}

	
	@Override
	public final String spareFlagKey(int channel, boolean postDisplay) {
		LevelTable table = source.levelTable();
		// Shares levelCode with levelKey but leads with 5; postDisplay true sets the last argument
		// to 256, otherwise 0.
		return formatAll(table.resolve(table.levelCode), 5, channel, postDisplay ? 256 : 0);
	}
	
	@Override
	public final String classDisplayKey(int channel) {
		LevelTable table = source.levelTable();
		return formatAll(table.resolve(table.classCode), 5, channel, 0);
	}
	
	
	@Override
	public final String levelMaskKey(int mask) {
		LevelTable table = source.levelTable();
		// The mask is written as four bytes. The first byte becomes one argument, the next two
		// form a 16-bit number and the fourth is dropped. For the bytes 0x12, 0x34, 0x56, 0x78 the
		// arguments are 6, 18 and 0x5634 (22068); the 0xff masks keep bytes above 127 positive.
		PacketBuffer b = new PacketBuffer(4);
		b.writeInt(mask);
		byte[] data = b.toByteArray();
		return formatAll(table.resolve(table.levelCode), 6, data[0] & 0xff, (data[1] & 0xff) | ((data[2] & 0xff) << 8));
	}
	
	@Override
	public final String classMaskKey(int mask) {
		LevelTable table = source.levelTable();
		// Uses the same byte split as levelMaskKey, applied to the class code.
		PacketBuffer b = new PacketBuffer(4);
		b.writeInt(mask);
		byte[] data = b.toByteArray();
		return formatAll(table.resolve(table.classCode), 6, data[0] & 0xff, (data[1] & 0xff) | ((data[2] & 0xff) << 8));
	}	
	
	@Override public final String busParamKey(int index, int bank) {
		BusTable table = source.busTable();
		// Index and bank follow the resolved bus code unchanged.
		return formatAll(table.resolve(table.busParamCode), index, bank);
	}

	
	/**
	 * Returns the literal 5410 without consulting any table.
	 */
	@Override public String key5407() { return "5410"; }

	@Override
	public final String inputNameKey() { 
		ChannelTable table = source.channelTable();
		// Each name key returns its resolved channel table code as plain decimal text, with no
		// arguments.
		return String.valueOf(table.resolve(table.inputName));
	}
	
	@Override
	public final String outputNameKey() { 
		ChannelTable table = source.channelTable();
		return String.valueOf(table.resolve(table.outputName));
	}
	
	@Override
	public final String busNameKey() { 
		ChannelTable table = source.channelTable();
		return String.valueOf(table.resolve(table.busName));
	}
	
	@Override
	public final String sceneNameKey() { 
		ChannelTable table = source.channelTable();
		return String.valueOf(table.resolve(table.sceneName));
	}
	
	@Override
	public final String userNameKey() { 
		ChannelTable table = source.channelTable();
		return String.valueOf(table.resolve(table.userName));
	}
	
	@Override
	public final String colorNameKey() { 
		ChannelTable table = source.channelTable();
		return String.valueOf(table.resolve(table.colorName));
	}
	
	@Override
	public final String iconNameKey() { 
		ChannelTable table = source.channelTable();
		return String.valueOf(table.resolve(table.iconName));
	}
	
	@Override
	public final String groupNameKey() { 
		ChannelTable table = source.channelTable();
		return String.valueOf(table.resolve(table.groupName));
	}
	
	@Override
	public final String linkNameKey() { 
		ChannelTable table = source.channelTable();
		return String.valueOf(table.resolve(table.linkName));
	}
	
	@Override
	public final String getDelayCode() { 
		// A constant, not looked up in the channel table like the methods around it.
		return "5134";
	}
	
	@Override
	public final String sourceNameKey() { 
		ChannelTable table = source.channelTable();
		return String.valueOf(table.resolve(table.sourceName));
	}
	
	@Override
	public final String sourceLabelKey() { 
		ChannelTable table = source.channelTable();
		return String.valueOf(table.resolve(table.sourceLabel));
	}
	
	
	@Override
	public final String getWaveformCode() { 
		// Built from fixed numbers only, independent of the slot source.
		return formatAll(1810, 106, 0);
	}
	
	/**
	 * These three format fixed codes with the given index; key8202 adds a trailing 0.
	 */
	@Override public final String key8201(int index) { return formatAll(8204, index); }
	@Override public final String key8202(int index) { return formatAll(8205, index, 0); }
	@Override public final String selectCueCommand(int index) { return formatAll(1818, index); }
	
	@Override
	public final String rangeStartKey(int filterCode, int index) {
		RangeTable table = source.rangeTable();
		// The range keys pass filterCode and then index, and differ only in which RangeTable code
		// is resolved.
		return formatAll(table.resolve(table.startCode), filterCode, index);
	}
	
	@Override
	public final String rangeEndKey(int filterCode, int index) {
		RangeTable table = source.rangeTable();
		return formatAll(table.resolve(table.endCode), filterCode, index);
	}
	
	@Override
	public final String rangeStepKey(int filterCode, int index) {
		RangeTable table = source.rangeTable();
		return formatAll(table.resolve(table.stepCode), filterCode, index);
	}
	
	@Override
	public final int statusBase() {
		StatusTable table = source.statusTable();
		// Unlike the key methods, the status methods return the resolved number itself rather than
		// text.
		return table.resolve(table.baseCode);
	}
	
	@Override public final int statusOffset() {
		StatusTable table = source.statusTable();
		return table.resolve(table.offsetCode);		
	}

	@Override
	public final String inputGainKey() {
		ChannelTable table = source.channelTable();		
		// The four input keys format their resolved channel table code with two trailing zeros.
		return formatAll(table.resolve(table.inputGain), 0, 0);
	}
	
	@Override
	public final String inputPadKey() {
		ChannelTable table = source.channelTable();		
		return formatAll(table.resolve(table.inputPad), 0, 0);
	}
	
	@Override
	public final String inputPhaseKey() {
		ChannelTable table = source.channelTable();		
		return formatAll(table.resolve(table.inputPhase), 0, 0);
	}
	
	@Override
	public final String inputFilterKey() {
		ChannelTable table = source.channelTable();		
		return formatAll(table.resolve(table.inputFilter), 0, 0);
	}
	
	@Override
	public final String getChannelPath(int stripIndex) {
		return formatAll(2830, stripIndex);
	}
	
	/**
	 * Fixed codes returned as text; no table lookup.
	 */
	@Override public final String key265() { return "268"; }
	@Override public final String key266() { return "269"; }
	@Override public final String key267() { return "270"; }
	
	@Override
	public String getUserList() { return "5647"; }

	/**
	 * The filter path helpers format fixed codes with filterIndex and a trailing 0.
	 */
	@Override
	public String keyAt(int filterIndex) { return formatAll(5644, filterIndex, 0); }
	@Override
	public String getSourceCode(int filterIndex) { return formatAll(5645, filterIndex, 0); }
	@Override
	public String getReturnPath(int filterIndex) { return formatAll(5646, filterIndex, 0); }
	@Override
	public String getInsertPath(int filterIndex) { return formatAll(5648, filterIndex, 0); }
	@Override
	public String getPresetSlotPath(int filterIndex) { return formatAll(5649, filterIndex, 0); }
	@Override
	public String getNames() { return "5652"; }
}
