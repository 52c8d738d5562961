/*
 * Carries a single value stored as a 16-bit little-endian integer, so the body is always two
 * bytes.
 */
package blob.section;

import blob.data.ByteBuffer2;
import blob.data.UIntBuffer;

public final class IntSection extends Section
{
	public int value;
	
	public IntSection(SectionHeader header)
	{
		super(header);
	}
	
	@Override
	public final String tag()
	{
		return "UM";
	}
	
	@Override
	public final void read(UIntBuffer data)
	{
		value = ByteBuffer2.LittleEndian.readInt16LE(data);
	}
	
	@Override
	protected final void write(UIntBuffer data)
	{
		ByteBuffer2.LittleEndian.writeInt16LE(data, value);
	}
	
	@Override
	protected final int bodySize()
	{
		return 2;
	}
}
