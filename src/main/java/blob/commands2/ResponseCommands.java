/*
 * Supplies command strings for the ChannelStrings contract, plus static builders, all made by
 * PathFormatter's joiners from a leading number and up to three fields. Many interface methods
 * return null, and this class builds no string for those. The static helpers take only the fields
 * that vary and fill the rest with constants such as 0, 1, 255 or 65535. Nothing is stored, so
 * calls can happen in any order.
 */
package blob.commands2;

import blob.buffer.PacketBuffer;
import blob.mixer21.ChannelStrings;
import blob.show.Slot;

public final class ResponseCommands extends PathFormatter implements ChannelStrings {
	@Override
	public final String presetDeleteKey() {
		return formatSlashPair(1055, 0);
	}

	@Override
	public final String getRoutingPath(int a, int b) {
	    // a and b pass through unchanged, so (2, 5) gives "8204/2/5".
	    return formatTriple(8204, a, b);
	}

	@Override
	public final String getLevelAutoCode() {
		// This getter and the ones after it, down to getLevelMinCode, return null here.
		return null;
	}

	@Override
	public final String getLevelCode() {
		return null;
	}

	@Override
	public final String getAdditiveCode() {
		return null;
	}

	@Override
	public final String getSelFollowCode() {
		return null;
	}

	@Override
	public final String getFollowMixCode() {
		return null;
	}

	@Override
	public final String getAflOutputCode() {
		return null;
	}

	@Override
	public final String getAflInputCode() {
		return null;
	}

	@Override
	public final String getOverrideMixCode() {
		return null;
	}

	@Override
	public final String getLrToPaflCode() {
		return null;
	}

	@Override
	public final String getDelayCode() {
		return null;
	}

	@Override
	public final String getTrimCode() {
		return null;
	}

	@Override
	public final String getSourceTapCode() {
		return null;
	}

	@Override
	public final String getWaveformCode() {
		return null;
	}

	@Override
	public final String getGainCode() {
		return null;
	}

	@Override
	public final String getNoiseLevelCode() {
		return null;
	}

	@Override
	public final String getEnabledCode() {
		return null;
	}

	@Override
	public final String selectCueCommand(int index) {
		return null;
	}

	@Override
	public final String getLevelMinCode() {
		return null;
	}

	public static String buildCode8208(int a) {
		return formatTriple(8208, a, 0);
	}

	public static String buildCode12048() {
		return formatTriple(12048, 0, 0);
	}

	public static String buildCode2585(int a) {
		// buildCode2585, buildCode2572 and buildCode2573 differ only in their leading number; each
		// puts a in the middle and a fixed 1 last.
		return formatTriple(2585, a, 1);
	}

	public static String buildCode2572(int a) {
		return formatTriple(2572, a, 1);
	}

	public static String buildCode2573(int a) {
		return formatTriple(2573, a, 1);
	}

	public static String buildCode2317(int a, int b) {
		return formatTriple(2317, a, b);
	}

	public static String buildCode1066() {
		// The three 106x builders share the fixed fields 255, 255 and 65535, as in
		// "1066/255/255/65535".
		return formatQuad(1066, 255, 255, 65535);
	}

	public static String buildCode1062() {
		return formatQuad(1062, 255, 255, 65535);
	}

	public static String buildCode1064() {
		return formatQuad(1064, 255, 255, 65535);
	}

	public static String buildCode538() {
		return formatQuad(538, 0, 0, 0);
	}

	@Override
	public final String presetCommand(Slot env, int a) {
		// An int a selects this overload, which yields null. A byte argument selects the byte
		// overload below, which does build a string.
		return null;
	}

	@Override
	public final String defaultPresetCommand(Slot slot, int a) {
	    // Gives "1039/a/1/index" for an int a, while the byte overload gives
	    // "1036/a/channel/index". The static type of a decides which one runs.
	    return formatQuad(1039, a, 1, slot.index());
	}

	@Override
	public final String presetCommand(Slot slot, byte a) {
		// The int-taking variants fix the third field at 1, but the byte overloads take it from
		// slot.channel().
		return formatQuad(1037, a, slot.channel(), slot.index());
	}

	@Override
	public final String defaultPresetCommand(Slot slot, byte a) {
		return formatQuad(1036, a, slot.channel(), slot.index());
	}

	@Override
	public final String savePresetCommand(Slot slot, int a) {
		return formatQuad(1052, a, 1, slot.index());
	}

	@Override
	public final String clearPresetCommand(Slot slot) {
	    return formatQuad(1054, 0, 1, slot.index());
	}

	@Override
	public final String showModeKey() {
		return null;
	}

	@Override
	public final String removeSceneCommand(int index) {
	    return formatQuad(528, 0, 0, index);
	}

	@Override
	public final String getDspPath(int a) {
	    return formatQuad(529, 0, 1, a);
	}

	public static String buildCode542() {
		return formatQuad(542, 0, 0, 0);
	}

	public static String buildCode7956() {
		return formatQuad(7956, 0, 0, 0);
	}

	@Override
	public final String startBoundKey() {
		// endBoundKey and sceneClearKey have two fields, but this key adds a third field fixed at
		// 1.
		return formatTriple(532, 0, 1);
	}

	@Override
	public final String endBoundKey() {
		return formatSlashPair(533, 0);
	}

	@Override
	public final String sceneClearKey() {
		return formatSlashPair(534, 0);
	}

	@Override
	public final String selectSceneCommand(int a) {
		return formatQuad(524, 0, 0, a);
	}

	@Override
	public final String cueClearKey() {
		return null;
	}

	@Override
	public final String getUserList() {
		// A bare number with no slash fields, as also returned by buildCode4645, 4621, 4372, 4630
		// and 9742.
		return "10770";
	}

	@Override
	public final String keyAt(int chanCount) {
		return formatTriple(10764, 0, 0);
	}

	@Override
	public final String getSourceCode(int a) {
		return null;
	}

	@Override
	public final String getReturnPath(int a) {
		return null;
	}

	@Override
	public final String getInsertPath(int a) {
		return null;
	}

	@Override
	public final String getPresetSlotPath(int a) {
		return null;
	}

	@Override
	public final String getNames() {
		return null;
	}

	@Override
	public final String getLinkPath() {
		return null;
	}

	@Override
	public final String getStripPath(int a) {
		return null;
	}

	public static String buildCode5405() {
		return formatQuad(5405, 0, 0, 0);
	}

	public static String buildCode5661() {
		return formatQuad(5661, 0, 0, 0);
	}

	public static String buildCode4366Flagged(int a, boolean flag) {
		// Mode 5 is fixed in the second field and the flag goes in the last as 256 or 0, so (7,
		// true) gives "4366/5/7/256".
		return formatQuad(4366, 5, a, flag ? 256 : 0);
	}

	public static String buildCode4368Mode5(int a) {
		return formatQuad(4368, 5, a, 0);
	}

	public static String buildCode4366Mode6Bytes(int a) {
		// the first encoded byte and the next two bytes go into separate fields
		PacketBuffer buf = new PacketBuffer(4);
		buf.writeInt(a);
		byte[] bs = buf.getData();
		// Worked case: if the buffer starts with bytes 0x01, 0x34 and 0x12, the result is
		// "4366/6/1/4660", since 0x34 | 0x12 << 8 = 4660. The & 0xFF maps the signed bytes to 0 to
		// 255 before they are combined.
		return formatQuad(4366, 6, bs[0] & 0xFF, bs[1] & 0xFF | (bs[2] & 0xFF) << 8);
	}

	public static String buildCode4368Mode6Bytes(int a) {
		PacketBuffer buf = new PacketBuffer(4);
		buf.writeInt(a);
		byte[] bs = buf.getData();
		// Uses the same byte split as buildCode4366Mode6Bytes under leading number 4368.
		return formatQuad(4368, 6, bs[0] & 0xFF, bs[1] & 0xFF | (bs[2] & 0xFF) << 8);
	}

	public static String buildCode4366Mask(int a) {
		// The four Mask builders share the form "<leading>/a/255/0" and differ only in the leading
		// number.
		return formatQuad(4366, a, 255, 0);
	}

	public static String buildCode4367Mask(int a) {
		return formatQuad(4367, a, 255, 0);
	}

	public static String buildCode4369Mask(int a) {
		return formatQuad(4369, a, 255, 0);
	}

	public static String buildCode4368Mask(int a) {
		return formatQuad(4368, a, 255, 0);
	}

	@Override
	public final String getTitle() {
		return null;
	}

	@Override
	public final String getTopic() {
		return null;
	}

	@Override
	public final String getOwner() {
		return null;
	}

	@Override
	public final String getMotd() {
		return null;
	}

	@Override
	public final String getChannelPath(int code) {
		// The code passes through as the middle field, so code 9 gives "1562/9/0".
		return formatTriple(1562, code, 0);
	}

	public static String buildCode4645() {
		return "4645";
	}

	public static String buildCode4621() {
		return "4621";
	}

	public static String buildCode4643() {
		return formatQuad(4643, 0, 0, 0);
	}

	public static String buildCode4372() {
		return "4372";
	}

	public static String buildCode4630() {
		return "4630";
	}

	public static String buildCode9742() {
		return "9742";
	}

	public static int index2317() {
		// Returns the same leading number buildCode2317 uses, as an int instead of a string.
		return 2317;
	}

	public static int index269() {
		return 269;
	}

	public static int index270() {
		return 270;
	}

	public static String buildCode6933() {
		return formatQuad(6933, 1, 0, 0);
	}

	public static String buildCode6948() {
		return formatQuad(6948, 0, 0, 0);
	}

	/**
	 * The raw output-routing code that heads each routing key (the keys go out as code + "/a/b/c").
	 */
	public static int nextSessionId() {
		return 2318;
	}

	/**
	 * Trigger key: writing 1 to it asks the device to send its phone lines again.
	 */
	public static String refreshCode() {
		return "6931";
	}

	/**
	 * Routing command for a recorder routing mode (1 or 3).
	 */
	public static String buildCode(int mode) {
		return formatSlashPair(4631, mode);
	}
}
