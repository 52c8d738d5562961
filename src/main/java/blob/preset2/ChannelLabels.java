/*
 * Builds the parameter path strings for one channel, using the group and sequence number of the
 * ChannelBuilder given at construction. Most accessors pass a fixed code pair, the offset from
 * computeOffset and a fourth argument to the inherited formatCommaQuad. For group 8, a few
 * accessors swap in a different code pair or suffix. Offsets are recomputed on every call, so
 * results follow the builder's current state, while valueLabels and labelSet fix the offset into a
 * small ModuleContext. The For variants take the fourth argument from offsetFor or straight from
 * the caller.
 */
package blob.preset2;

import blob.quconfig.Qu5Config;
import blob.commands2.LabelProvider;
import blob.commands2.PathFormatter;
import blob.mixer14.Channel;
import blob.mixer21.ChannelPathSource;
import blob.mixer21.ModuleContext;
import blob.pipeline.ChannelBuilder;

public final class ChannelLabels extends PathFormatter implements LabelProvider, ChannelPathSource
{
	/**
	 * Read on each call for channel.group, sequence and ownerData; being final, it keeps pointing
	 * at the same builder for the life of this object.
	 */
	private final ChannelBuilder<?>  source;

	public ChannelLabels( ChannelBuilder<?> builder )
	{
		source = builder;
	}

	@Override
	public final String channelNamePath()
	{
		// Group 8 puts 1 after the name prefix and every other group puts 0, so group 0 with
		// sequence 5 gives "#chName/0/5".
		if (source.channel.group == 8) return new StringBuilder("#chName/1/").append(computeOffset()).toString();
		return new StringBuilder("#chName/0/").append(computeOffset()).toString();
	}

	@Override
	public final String channelColorPath()
	{
		// Uses the same group split as channelNamePath, but the 1 or 0 follows the offset: group 8
		// with sequence 2 gives "#chCol/2/1".
		if (source.channel.group == 8) return new StringBuilder("#chCol/").append(computeOffset()).append("/1").toString();
		return new StringBuilder("#chCol/").append(computeOffset()).append("/0").toString();
	}

	@Override
	public final String path2579()
	{
		// Group 8 switches to its own code pair and also lowers the fourth argument from 24 to 0.
		if (source.channel.group == 8) return formatCommaQuad(2597, 2578, computeOffset(), 0);
		return formatCommaQuad(2579, 2560, computeOffset(), 24);
	}

	@Override
	public final String path2581()
	{
		// Group 8 uses a separate code pair; the fourth argument is 0 either way.
		if (source.channel.group == 8) return formatCommaQuad(2595, 2576, computeOffset(), 0);
		return formatCommaQuad(2581, 2562, computeOffset(), 0);
	}

	@Override
	public final String path2582()
	{
		// The fourth argument is fixed at 24, the same value path2579 uses outside group 8.
		return formatCommaQuad(2582, 2563, computeOffset(), 24);
	}

	@Override
	public final String path2580()
	{
		return formatCommaQuad(2580, 2561, computeOffset(), 24);
	}

	@Override
	public final String path2584()
	{
		return formatCommaQuad(2584, 2565, computeOffset(), 0);
	}

	@Override
	public final String path3328()
	{
		// Only the code pair depends on group 8 here; offset and fourth argument are built the
		// same way.
		if (source.channel.group == 8) return formatCommaQuad(3329, 3310, computeOffset(), 0);
		return formatCommaQuad(3328, 3309, computeOffset(), 0);
	}

	@Override
	public final String path515()
	{
		return formatCommaQuad(515, 525, computeOffset(), 0);
	}

	@Override
	public final String path516()
	{
		return formatCommaQuad(516, 526, computeOffset(), 0);
	}

	@Override
	public final String path769()
	{
		return formatCommaQuad(769, 772, computeOffset(), 0);
	}


	@Override
	public final String path768()
	{
		return formatCommaQuad(768, 771, computeOffset(), 0);
	}

	@Override
	public final String path770()
	{
		return formatCommaQuad(770, 773, computeOffset(), 0);
	}

	@Override
	public final String path2579For( Channel channel, int index, int mode )
	{
		// The fourth argument comes from the group of the channel passed in, not the builder's
		// channel, while the third still comes from the builder through computeOffset.
		final int offset = offsetFor(channel, index);
		return formatCommaQuad(2579, 2560, computeOffset(), offset);
	}

	@Override
	public final String path2582For( Channel channel, int index, int mode )
	{
		final int offset = offsetFor(channel, index);
		return formatCommaQuad(2582, 2563, computeOffset(), offset);
	}

	@Override
	public final String path2580For( Channel channel, int index )
	{
		final int offset = offsetFor(channel, index);
		return formatCommaQuad(2580, 2561, computeOffset(), offset);
	}

	@Override
	public final String path2583For( Channel channel, int index, int mode )
	{
		final int offset = offsetFor(channel, index);
		return formatCommaQuad(2583, 2564, computeOffset(), offset);
	}

	@Override
	public final String path5121()
	{
		// This is the same code pair StaticLabels.getWaveformCode uses with a fixed offset of 106.
		return formatCommaQuad(5121, 5125, computeOffset(), 0);
	}

	@Override
	public final String path5120()
	{
		return formatCommaQuad(5120, 5124, computeOffset(), 0);
	}

	@Override
	public final String path1024()
	{
		return formatCommaQuad(1024, 1035, computeOffset(), 0);
	}

	@Override
	public final String path1026()
	{
		return formatCommaQuad(1026, 1037, computeOffset(), 0);
	}

	@Override
	public final String path1027()
	{
		return formatCommaQuad(1027, 1038, computeOffset(), 0);
	}

	@Override
	public final String path1028()
	{
		return formatCommaQuad(1028, 1039, computeOffset(), 0);
	}

	@Override
	public final String path1030()
	{
		return formatCommaQuad(1030, 1041, computeOffset(), 0);
	}

	@Override
	public final String path1029()
	{
		return formatCommaQuad(1029, 1040, computeOffset(), 0);
	}

	@Override
	public final ModuleContext valueLabels()
	{
		// The offset is computed once here, so the returned context keeps it even if the builder's
		// sequence or group changes later.
		return new ValueLabels(this, computeOffset());
	}

	@Override
	public final String unusedPath1()
	{
		return null;
	}

	@Override
	public final String unusedPath2()
	{
		return null;
	}

	@Override
	public final String unusedPath3()
	{
		return null;
	}

	@Override
	public final String unusedPath4()
	{
		return null;
	}

	@Override
	public final String emptyPath()
	{
		return "";
	}

	@Override
	public final String path1560()
	{
		return formatCommaQuad(1560, 1585, computeOffset(), 0);
	}

	@Override
	public final String path1539()
	{
		return formatCommaQuad(1539, 1564, computeOffset(), 0);
	}

	@Override
	public final String path1540()
	{
		return formatCommaQuad(1540, 1565, computeOffset(), 0);
	}

	@Override
	public final String path1537()
	{
		return formatCommaQuad(1537, 1562, computeOffset(), 0);
	}

	@Override
	public final String path1541()
	{
		return formatCommaQuad(1541, 1566, computeOffset(), 0);
	}

	public final String path1545()
	{
		return formatCommaQuad(1545, 1570, computeOffset(), 0);
	}

	@Override
	public final String path1546()
	{
		return formatCommaQuad(1546, 1571, computeOffset(), 0);
	}

	@Override
	public final String unusedPath5()
	{
		return null;
	}

	@Override
	public final String unusedPath6()
	{
		return null;
	}

	@Override
	public final String unusedPath7()
	{
		return null;
	}

	@Override
	public final String unusedPath8()
	{
		return null;
	}

	@Override
	public final String path1547()
	{
		return formatCommaQuad(1547, 1572, computeOffset(), 0);
	}

	@Override
	public final String path1548()
	{
		return formatCommaQuad(1548, 1573, computeOffset(), 0);
	}

	@Override
	public final String unusedPath9()
	{
		return null;
	}

	@Override
	public final String unusedPath10()
	{
		return null;
	}

	@Override
	public final String unusedPath11()
	{
		return null;
	}

	@Override
	public final String path1544()
	{
		return formatCommaQuad(1544, 1569, computeOffset(), 0);
	}

	@Override
	public final String path1543()
	{
		return formatCommaQuad(1543, 1568, computeOffset(), 0);
	}

	@Override
	public final String unusedPath12()
	{
		return null;
	}

	@Override
	public final String path1549()
	{
		return formatCommaQuad(1549, 1574, computeOffset(), 0);
	}

	@Override
	public final String unusedPath13()
	{
		return null;
	}

	@Override
	public final String unusedPath14()
	{
		return null;
	}

	@Override
	public final String path1550()
	{
		return formatCommaQuad(1550, 1575, computeOffset(), 0);
	}

	@Override
	public final String path1551()
	{
		return formatCommaQuad(1551, 1576, computeOffset(), 0);
	}

	@Override
	public final String path1552()
	{
		return formatCommaQuad(1552, 1577, computeOffset(), 0);
	}

	@Override
	public final String unusedPath15()
	{
		return null;
	}

	@Override
	public final String path1542()
	{
		return formatCommaQuad(1542, 1567, computeOffset(), 0);
	}

	@Override
	public final String path1538()
	{
		return formatCommaQuad(1538, 1563, computeOffset(), 0);
	}

	@Override
	public final String unusedPath16()
	{
		return null;
	}

	@Override
	public final ModuleContext labelSet()
	{
		// Like valueLabels, the LabelSet keeps the offset taken at this moment rather than
		// recomputing it.
		return new LabelSet(this, computeOffset());
	}

	@Override
	public final String path1536()
	{
		return formatCommaQuad(1536, 1561, computeOffset(), 0);
	}

	@Override
	public final String unusedPath17()
	{
		return null;
	}

	@Override
	public final String unusedPath18()
	{
		return null;
	}

	@Override
	public final String unusedPath19()
	{
		return null;
	}

	@Override
	public final String path1557()
	{
		return formatCommaQuad(1557, 1582, computeOffset(), 0);
	}

	@Override
	public final String path1558()
	{
		return formatCommaQuad(1558, 1583, computeOffset(), 0);
	}

	@Override
	public final String path1559()
	{
		return formatCommaQuad(1559, 1584, computeOffset(), 0);
	}

	@Override
	public final String path1284()
	{
		return formatCommaQuad(1284, 1289, computeOffset(), 0);
	}

	@Override
	public final String path1281For( int index, int mode )
	{
		// The caller's index becomes the fourth argument directly, with no mapping by group as the
		// offsetFor-based variants do.
		return formatCommaQuad(1281, 1286, computeOffset(), index);
	}

	@Override
	public final String path1282For( int index, int mode )
	{
		return formatCommaQuad(1282, 1287, computeOffset(), index);
	}

	@Override
	public final String path1280For( int index, int mode )
	{
		return formatCommaQuad(1280, 1285, computeOffset(), index);
	}

	@Override
	public final String path1283For( int index, int mode )
	{
		return formatCommaQuad(1283, 1288, computeOffset(), index);
	}

	@Override
	public final String unusedPath20( int index )
	{
		return null;
	}

	@Override
	public final String path3840()
	{
		return formatCommaQuad(3840, 3856, computeOffset(), 0);
	}

	@Override
	public final String path3842For( int index )
	{
		// The index is passed through unchanged; the other 38xx accessors without an index use 0
		// in its place.
		return formatCommaQuad(3842, 3858, computeOffset(), index);
	}

	public final String path3843()
	{
		return formatCommaQuad(3843, 3859, computeOffset(), 0);
	}

	public final String path3844()
	{
		return formatCommaQuad(3844, 3860, computeOffset(), 0);
	}

	public final String path3845()
	{
		return formatCommaQuad(3845, 3861, computeOffset(), 0);
	}

	public final String path3847For( int index )
	{
		return formatCommaQuad(3847, 3863, computeOffset(), index);
	}

	public final String path3848For( int index )
	{
		return formatCommaQuad(3848, 3864, computeOffset(), index);
	}

	public final String path3849For( int index )
	{
		return formatCommaQuad(3849, 3865, computeOffset(), index);
	}

	public final String path3850()
	{
		return formatCommaQuad(3850, 3866, computeOffset(), 0);
	}

	public final String path3851()
	{
		return formatCommaQuad(3851, 3867, computeOffset(), 0);
	}

	@Override
	public final String path2596For( int index )
	{
		return formatCommaQuad(2596, 2577, computeOffset(), index);
	}

	@Override
	public final String path2594For( int index )
	{
		return formatCommaQuad(2594, 2575, computeOffset(), index);
	}

	@Override
	public final String path5376()
	{
		return formatCommaQuad(5376, 5381, computeOffset(), 0);
	}


	/**
	 * Maps the builder's sequence number to a parameter offset that depends on the channel type.
	 */
	@Override
	public final int computeOffset()
	{
		// Worked values: group 1 with sequence 3 gives 32 + (3 << 1) = 38; group 3 with sequence 3
		// gives 70; group 6 with sequence 3 gives 107.
		final int sequence = source.sequence;
		switch (source.channel.group)
		{
			// Group 8 falls through to group 0, so both return the sequence unchanged; only the
			// code pairs chosen in the accessors tell them apart.
			case 8:
			case 0: return sequence;
			case 1: return 32 + (sequence << 1);
			case 2: return 108 + (sequence << 1);
			case 3: return 64 + (sequence << 1);
			// Group 4 spaces entries through scaleIndex: with defaultSpan 4, sequence 6 gives 80 +
			// 4 + (2 << 1) = 88.
			case 4: return 80 + scaleIndex(sequence);
			case 6: return sequence + 104;
			case 7: return sequence + 124;
			// Any other group, group 5 included, yields -1, and callers pass it on as is; for
			// example, channelNamePath then gives "#chName/0/-1".
			default: return -1;
		}
	}

	@Override
	public final String unusedPath21()
	{
		return null;
	}

	@Override
	public final String path2585()
	{
		// This is the same code pair StaticLabels.getGainCode uses with a fixed offset of 106.
		return formatCommaQuad(2585, 2566, computeOffset(), 0);
	}

	// indices at or past the default span take two slots each
	private int scaleIndex( int index )
	{
		// The builder's ownerData must be a Qu5Config; any other type throws ClassCastException
		// here.
		final Qu5Config qu5Config = (Qu5Config) source.ownerData;
		if (index >= qu5Config.defaultSpan)
		{
			final int defaultSpan = qu5Config.defaultSpan;
			// With defaultSpan 4, indices 3, 4 and 5 map to 3, 4 and 6.
			return defaultSpan + ((index - defaultSpan) << 1);
		}
		return index;
	}

	private int offsetFor( Channel channel, int id )
	{
		// This mapping differs from computeOffset: group 2 starts at 28 instead of 108, group 7 at
		// 44, group 5 maps to the id itself, and any unlisted group, group 0 included, gives 32
		// instead of -1. For example, group 2 with id 3 gives 28 + 6 = 34.
		switch (channel.group)
		{
			case 2: return 28 + (id << 1);
			case 4: return scaleIndex(id);
			case 5: return id;
			case 7: return 44 + id;
			default: return 32;
		}
	}

	@Override
	public final String unusedPath22()
	{
		return null;
	}

	@Override
	public final String unusedPath23()
	{
		return null;
	}

	@Override
	public final String unusedPath24()
	{
		return null;
	}

	@Override
	public final String unusedPath25()
	{
		return null;
	}

	@Override
	public final String getTitle()
	{
		// Title and subtitle use neighbouring code pairs with the channel offset and a fourth
		// argument of 0.
		return formatCommaQuad(8974, 8977, computeOffset(), 0);
	}

	@Override
	public final String getSubtitle()
	{
		return formatCommaQuad(8973, 8976, computeOffset(), 0);
	}

	/**
	 * Fixes one channel offset and builds four paths from it: freqKey and sidechainName use the
	 * three-argument formatCommaTriple, and the other two use formatCommaQuad with a fourth
	 * argument of 0.
	 */
	public static final class ValueLabels implements ModuleContext
	{

		/**
		 * Set once by the constructor; every path this context builds uses it as the offset
		 * argument.
		 */
		private final int               offset;
		private final PathFormatter  owner;

		public ValueLabels( ChannelLabels owner, int offset )
		{
			this.owner = owner;
			this.offset = offset;
		}

		@Override
		public final String freqKey()
		{
			return formatCommaTriple(1031, 1042, offset);
		}

		@Override
		public final String freqParam()
		{
			return formatCommaQuad(1032, 1043, offset, 0);
		}

		@Override
		public final String typeParam()
		{
			return formatCommaQuad(1033, 1044, offset, 0);
		}

		@Override
		public final String sidechainName()
		{
			return formatCommaTriple(1034, 1045, offset);
		}
	}

	/**
	 * Has the same shape as ValueLabels over a different code range, but all four paths here go
	 * through formatCommaQuad with a fourth argument of 0.
	 */
	public static final class LabelSet implements ModuleContext
	{

		private final int               offset;
		private final PathFormatter  owner;

		public LabelSet( ChannelLabels owner, int offset )
		{
			this.owner = owner;
			this.offset = offset;
		}

		@Override
		public final String freqKey()
		{
			return formatCommaQuad(1553, 1578, offset, 0);
		}

		@Override
		public final String freqParam()
		{
			return formatCommaQuad(1554, 1579, offset, 0);
		}

		@Override
		public final String typeParam()
		{
			return formatCommaQuad(1555, 1580, offset, 0);
		}

		@Override
		public final String sidechainName()
		{
			return formatCommaQuad(1556, 1581, offset, 0);
		}
	}
}
