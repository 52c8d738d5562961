/*
 * Morph section that stores each weight as an unsigned 16-bit fraction of 0xffff, so weights read
 * as floats from 0 to 1. The entry list that follows has the same six-byte layout as in
 * RawMorphSection. The nested MorphEntry is the entry type both subclasses use.
 */
package blob.section;

import blob.data.ByteBuffer2;
import blob.data.UIntBuffer;

import static java.lang.Math.round;
import static java.nio.charset.StandardCharsets.US_ASCII;

/*
  Scaled morph parameter section
 */

public final class ScaledMorphSection extends MorphSection
{
	public ScaledMorphSection(SectionHeader header)
	{
		super(header);
	}
	
	@Override
	protected final String tag()
	{
		return "MS";
	}
	
	@Override
	public final void read(UIntBuffer data)
	{
		name = data.readFixedString(4, US_ASCII);
		data.skipRead(2);
		int count = ByteBuffer2.LittleEndian.readInt32LE(data);
		// Each weight takes two bytes, so the count is limited to half the bytes left.
		if (count < 0 || count > (data.capacity() - data.getReadPos()) / 2)
			throw new IndexOutOfBoundsException("Weight count " + count + " exceeds section data");
		weights = new float[count];
		for (int i = 0; i < count; i++)
			weights[i] = (float) ByteBuffer2.LittleEndian.readUInt16LE(data) / 0xffff;
		count = data.readByte() & 0xff;
		for (int i = 0; i < count; i++)
		{
			var e = new MorphEntry();
			e.group = data.readByte() & 0xff;
			e.slot = data.readByte() & 0xff;
			e.fromValue = ByteBuffer2.LittleEndian.readInt16LE(data);
			e.toValue = ByteBuffer2.LittleEndian.readInt16LE(data);
			entries.add(e);
		}
	}
	
	@Override
	protected final void write(UIntBuffer data)
	{
		data.writeString(name, US_ASCII);
		data.skipWrite(2);
		ByteBuffer2.LittleEndian.writeInt16LE(data, weights.length);
		for (float f : weights)
			ByteBuffer2.LittleEndian.writeInt16LE(data, round(f * 0xffff));
		data.writeByte((byte) entries.size());
		for (MorphEntry e : entries)
		{
			data.writeByte((byte) e.group);
			data.writeByte((byte) e.slot);
			ByteBuffer2.LittleEndian.writeInt16LE(data, e.fromValue);
			ByteBuffer2.LittleEndian.writeInt16LE(data, e.toValue);
		}
	}
	
	@Override
	protected final int bodySize()
	{
		// Shifting left by one doubles the weight count, giving two bytes per weight.
		return 8 + (weights.length << 1) + 1 + entries.size() * 6;
	}
	
	public static final class MorphEntry
	{
		public int group;
		public int slot;
		public int fromValue;
		public int toValue;
	}
}
