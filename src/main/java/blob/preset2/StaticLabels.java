package blob.preset2;

import blob.commands2.PathFormatter;
import blob.mixer21.ChannelStrings;
import blob.show.Slot;

/**
 * Builds paths that do not depend on a channel, using fixed or caller-supplied offsets.
 */
public final class StaticLabels extends PathFormatter implements ChannelStrings
{
	private static final StaticLabels DEFAULT = new StaticLabels();

	/** The shared instance: the labels hold no state. */
	public static StaticLabels defaultLabels()
	{
		return DEFAULT;
	}


	public static String formatPairAlt2( int offset, int index )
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
		// The trailing 0 here is a literal and does not come from any channel.
		return formatCommaTriple(12288, 12289, 0);
	}

	@Override
	public final String path2593For( int offset )
	{
		return formatCommaQuad(2593, 2574, offset, 0);
	}

	@Override
	public final String getTitle()
	{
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
	public final String unusedLabel1()
	{
		return null;
	}

	@Override
	public final String path8463()
	{
		return formatComma(8463, 8475);
	}

	@Override
	public final String path8462()
	{
		return formatComma(8462, 8481);
	}

	@Override
	public final String path8480()
	{
		// The first code is 0, unlike the other pairs, which pass a real first code.
		return formatComma(0, 8480);
	}

	@Override
	public final String presetCommand( Slot slot, int value )
	{
		// The slot gives the channel and index, and value fills the second field.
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
		// The channel is fixed at 1 whatever slot.channel() returns.
		return formatCommaZero(5899, value, 1, slot.index());
	}

	@Override
	public final String clearPresetCommand( Slot slot )
	{
		// Both value and channel are fixed, so only slot.index() changes the result.
		return formatCommaZero(5901, 0, 1, slot.index());
	}

	public static String path3584()
	{
		return formatComma(3584, 3587);
	}

	public static String code5378()
	{
		// These return bare numeric strings rather than formatted paths.
		return "5378";
	}

	public static String code5379()
	{
		return "5379";
	}

	public static String path3073()
	{
		// The second code, 68609, lies above the 16-bit range that the other codes here fit in.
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

	@Override
	public final String path8448For( int index )
	{
		// The index is ignored, so every index produces the same string.
		return formatCommaZero(8448, 0, 0, 0);
	}

	@Override
	public final String path8458For( int index )
	{
		return formatCommaByte(8458, index);
	}

	@Override
	public final String unusedLabel2()
	{
		return null;
	}

	@Override
	public final String path8449For( int index )
	{
		return formatCommaByte(8449, index);
	}

	@Override
	public final String unusedLabel3()
	{
		return null;
	}

	@Override
	public final String path8975For( int index )
	{
		// The index is ignored, and the offset and index are both fixed at 0.
		return formatCommaQuad(8975, 8978, 0, 0);
	}

	@Override
	public final String unusedLabel8( int index )
	{
		return null;
	}

	@Override
	public final String unusedLabel9( int index )
	{
		return null;
	}

	@Override
	public final String unusedLabel10( int index )
	{
		return null;
	}

	@Override
	public final String unusedLabel11( int index )
	{
		return null;
	}

	@Override
	public final String unusedLabel4()
	{
		return null;
	}

	@Override
	public final String path10241()
	{
		return formatCommaQuad(10241, 10244, 0, 0);
	}

	@Override
	public final String path8477()
	{
		return formatComma(0, 8477);
	}

	@Override
	public final String path8466For( int index )
	{
		return formatCommaByte(8466, index);
	}

	@Override
	public final String getRoutingPath( int offset, int index )
	{
		return formatCommaQuad(5632, 5637, offset, index);
	}

	public static String path5910()
	{
		// 255, 255 and 65535 are the all-ones values for one-byte, one-byte and two-byte fields.
		return formatCommaZero(5910, 255, 255, 65535);
	}

	public static String path5908()
	{
		return formatCommaZero(5908, 255, 255, 65535);
	}

	@Override
	public final String unusedLabel5()
	{
		return null;
	}

	@Override
	public final String unusedLabel6()
	{
		return null;
	}

	@Override
	public final String unusedLabel7()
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
	public final String path3330()
	{
		return formatComma(3330, 3363);
	}

	@Override
	public final String path3331()
	{
		return formatComma(3331, 3364);
	}

	@Override
	public final String path3332()
	{
		return formatComma(3332, 3365);
	}

	@Override
	public final String path3333()
	{
		return formatComma(3333, 3366);
	}

	@Override
	public final String path3334()
	{
		return formatComma(3334, 3367);
	}

	@Override
	public final String path3335()
	{
		return formatComma(3335, 3368);
	}

	@Override
	public final String path3336()
	{
		return formatComma(3336, 3369);
	}

	@Override
	public final String path3341()
	{
		return formatComma(3341, 3370);
	}

	@Override
	public final String path5121()
	{
		// This uses a fixed offset of 106 instead of a computed one. It is the same code pair that
		// ChannelLabels fills with a per-channel offset.
		return formatCommaQuad(5121, 5125, 106, 0);
	}

	@Override
	public final String path2585()
	{
		return formatCommaQuad(2585, 2566, 106, 0);
	}

	@Override
	public final String path3343()
	{
		return formatComma(3343, 3354);
	}

	@Override
	public final String path3344()
	{
		return formatComma(3344, 3355);
	}

	@Override
	public final String path3345()
	{
		return formatComma(3345, 3356);
	}

	@Override
	public final String path3346()
	{
		return formatComma(3346, 3357);
	}

	@Override
	public final String path3347For( int offset )
	{
		return formatCommaTriple(3347, 3358, offset);
	}

	public static String path5636()
	{
		return formatComma(5636, 5641);
	}
}
