/*
 * Supplies fixed path and command strings that do not depend on any single channel. Instance
 * methods implement ChannelStrings, and static helpers serve callers that hold no instance. Each
 * value comes from the inherited formatting helpers with hard-coded codes, sometimes combined with
 * a caller's offset, index or preset slot; some accessors return null or a literal string instead.
 * One shared instance is created in a static field and handed out by defaultLabels.
 */
package blob.preset2;

import blob.commands2.PathFormatter;
import blob.mixer21.ChannelStrings;
import blob.show.Slot;

public final class StaticLabels extends PathFormatter implements ChannelStrings
{
	/**
	 * Built during class initialisation, so defaultLabels never returns null.
	 */
	private static final StaticLabels DEFAULT = new StaticLabels();

	/** The shared instance: the labels hold no state. */
	public static StaticLabels defaultLabels()
	{
		return DEFAULT;
	}


	/**
	 * Unlike the ChannelLabels accessors, these three pair helpers take the offset from the caller
	 * rather than from a builder, and they differ only in their code pair.
	 */
	public static String formatPhantomBindingPair( int offset, int index )
	{
		return formatCommaQuad(514, 524, offset, index);
	}

	public static String formatPairAlt( int offset, int index )
	{
		return formatCommaQuad(513, 523, offset, index);
	}

	public static String formatPair( int offset, int index )
	{
		return formatCommaQuad(512, 522, offset, index);
	}

	public static String getSeparator()
	{
		return formatCommaTriple(12288, 12289, 0);
	}

	@Override
	public final String getChannelPath( int offset )
	{
		return formatCommaQuad(2593, 2574, offset, 0);
	}

	@Override
	public final String getTitle()
	{
		// Title, topic, owner and motd use consecutive codes 5902 to 5905 with the two-argument
		// formatComma.
		return formatComma(5902, 5916);
	}

	@Override
	public final String getTopic()
	{
		return formatComma(5903, 5917);
	}

	@Override
	public final String getOwner()
	{
		return formatComma(5904, 5918);
	}

	@Override
	public final String getMotd()
	{
		return formatComma(5905, 5919);
	}

	@Override
	public final String sceneClearKey()
	{
		return null;
	}

	@Override
	public final String endBoundKey()
	{
		return formatComma(8463, 8475);
	}

	@Override
	public final String startBoundKey()
	{
		return formatComma(8462, 8481);
	}

	/**
	 * cueClearKey and presetDeleteKey both pass 0 as their first code.
	 */
	@Override
	public final String cueClearKey()
	{
		return formatComma(0, 8480);
	}

	@Override
	public final String presetCommand( Slot slot, int value )
	{
		// The int and byte overloads pick different codes (5891 and 5890 against 5889 and 5888).
		// Java chooses by the argument's static type, so a byte variable reaches the byte version
		// while a literal such as 7 reaches the int one.
		return formatCommaZero(5891, value, slot.channel(), slot.index());
	}

	@Override
	public final String defaultPresetCommand( Slot slot, int value )
	{
		return formatCommaZero(5890, value, slot.channel(), slot.index());
	}

	@Override
	public final String presetCommand( Slot slot, byte value )
	{
		return formatCommaZero(5889, value, slot.channel(), slot.index());
	}

	@Override
	public final String defaultPresetCommand( Slot slot, byte value )
	{
		return formatCommaZero(5888, value, slot.channel(), slot.index());
	}


	@Override
	public final String savePresetCommand( Slot slot, int value )
	{
		// Save passes 1 where presetCommand passes slot.channel(), so only the value and slot
		// index vary between calls.
		return formatCommaZero(5899, value, 1, slot.index());
	}

	@Override
	public final String clearPresetCommand( Slot slot )
	{
		// Clear sends 0 as the value, together with the same fixed 1 and the slot index.
		return formatCommaZero(5901, 0, 1, slot.index());
	}

	public static String path3584()
	{
		return formatComma(3584, 3587);
	}

	public static String code5378()
	{
		// These return bare literals rather than formatted strings, unlike the neighbouring
		// helpers.
		return "5378";
	}

	public static String code5379()
	{
		return "5379";
	}

	public static String path3073()
	{
		return formatComma(3073, 68609);
	}

	public static String path3074()
	{
		return formatComma(3074, 68610);
	}

	public static String path3072()
	{
		return formatComma(3072, 68608);
	}

	/** The cue mode path, the first of the three consecutive mode codes: path3072. */
	public static String getCueLabels()
	{
		return path3072();
	}

	/** The bank mode path, the second mode code: path3073. */
	public static String getBankLabels()
	{
		return path3073();
	}

	/** The show mode path, the third mode code: path3074. */
	public static String getShowLabels()
	{
		return path3074();
	}

	@Override
	public final String keyAt( int index )
	{
		// The result is the same string for every index.
		return formatCommaZero(8448, 0, 0, 0);
	}

	@Override
	public final String removeSceneCommand( int index )
	{
		// removeSceneCommand and selectSceneCommand differ only in their code (8458 against 8449);
		// both pass the index to formatCommaByte.
		return formatCommaByte(8458, index);
	}

	@Override
	public final String getUserList()
	{
		return null;
	}

	@Override
	public final String selectSceneCommand( int index )
	{
		return formatCommaByte(8449, index);
	}

	@Override
	public final String getNames()
	{
		return null;
	}

	@Override
	public final String getPresetSlotPath( int index )
	{
		// As with keyAt, the index does not change the result.
		return formatCommaQuad(8975, 8978, 0, 0);
	}

	@Override
	public final String getSourceCode( int index )
	{
		return null;
	}

	@Override
	public final String getReturnPath( int index )
	{
		return null;
	}

	@Override
	public final String getInsertPath( int index )
	{
		return null;
	}

	@Override
	public final String getStripPath( int index )
	{
		return null;
	}

	@Override
	public final String getLevelMinCode()
	{
		return null;
	}

	@Override
	public final String showModeKey()
	{
		return formatCommaQuad(10241, 10244, 0, 0);
	}

	@Override
	public final String presetDeleteKey()
	{
		return formatComma(0, 8477);
	}

	@Override
	public final String getDspPath( int index )
	{
		return formatCommaByte(8466, index);
	}

	@Override
	public final String getRoutingPath( int offset, int index )
	{
		// Both offset and index come from the caller; nothing here depends on a channel builder.
		return formatCommaQuad(5632, 5637, offset, index);
	}

	public static String path5910()
	{
		// The four helpers for codes 5910, 5908, 5912 and 8484 share the trailing arguments 255,
		// 255 and 65535 and differ only in their code.
		return formatCommaZero(5910, 255, 255, 65535);
	}

	public static String path5908()
	{
		return formatCommaZero(5908, 255, 255, 65535);
	}

	@Override
	public final String getNoiseLevelCode()
	{
		return null;
	}

	@Override
	public final String getEnabledCode()
	{
		return null;
	}

	@Override
	public final String getLinkPath()
	{
		return null;
	}

	public static String path5912()
	{
		return formatCommaZero(5912, 255, 255, 65535);
	}

	public static String path8484()
	{
		return formatCommaZero(8484, 255, 255, 65535);
	}

	@Override
	public final String getLevelCode()
	{
		return formatComma(3330, 3363);
	}

	@Override
	public final String getSelFollowCode()
	{
		return formatComma(3331, 3364);
	}

	@Override
	public final String getLrToPaflCode()
	{
		return formatComma(3332, 3365);
	}

	@Override
	public final String getFollowMixCode()
	{
		return formatComma(3333, 3366);
	}

	@Override
	public final String getAflOutputCode()
	{
		return formatComma(3334, 3367);
	}

	@Override
	public final String getAflInputCode()
	{
		return formatComma(3335, 3368);
	}

	@Override
	public final String getOverrideMixCode()
	{
		return formatComma(3336, 3369);
	}

	@Override
	public final String getDelayCode()
	{
		return formatComma(3341, 3370);
	}

	@Override
	public final String getWaveformCode()
	{
		// Produces the same strings as ChannelLabels.path5121 and path2585 when that class
		// computes an offset of 106, for example group 6 with sequence 2.
		return formatCommaQuad(5121, 5125, 106, 0);
	}

	@Override
	public final String getGainCode()
	{
		return formatCommaQuad(2585, 2566, 106, 0);
	}

	@Override
	public final String getLevelAutoCode()
	{
		return formatComma(3343, 3354);
	}

	@Override
	public final String getAdditiveCode()
	{
		return formatComma(3344, 3355);
	}

	@Override
	public final String getTrimCode()
	{
		return formatComma(3345, 3356);
	}

	@Override
	public final String getSourceTapCode()
	{
		return formatComma(3346, 3357);
	}

	@Override
	public final String selectCueCommand( int offset )
	{
		// Unlike the no-argument 33xx codes above it, this takes the caller's offset, through
		// formatCommaTriple.
		return formatCommaTriple(3347, 3358, offset);
	}

	public static String path5636()
	{
		return formatComma(5636, 5641);
	}

	/** Prefix of the input routing messages (source patch): followed by slot/group/port. */
	public final String basePath()
	{
		return formatComma(4864, 4880);
	}

	/** Prefix of the insert routing messages: followed by insert/group/port. */
	public final String insertPath()
	{
		return formatComma(4865, 4881);
	}

	/** Prefix of the FX send routing messages: followed by slot/0/send. */
	public final String sendPath()
	{
		return formatComma(4866, 4882);
	}
}
