/*
 * Reads and writes a named 32-bit float as an ASCII key, three skipped bytes, then the float's
 * IEEE bits as a little-endian int.
 */
package blob.section;

import blob.data.ByteBuffer2;
import blob.data.UIntBuffer;

import static java.nio.charset.StandardCharsets.US_ASCII;

/*
  Float parameter section
 */

public final class FloatParamSection extends Section
{
	public float value;
	public String key;
	
	public FloatParamSection(SectionHeader header)
	{
		super(header);
	}
	
	@Override
	protected final String tag()
	{
		return "PV";
	}
	
	@Override
	public final void read(UIntBuffer data)
	{
		// The key spans the body less the 3 gap bytes and the 4 value bytes, measured from the
		// current read position.
		key = data.readStringAfterZeros(data.getReadPos() + header.size - 3 - 4, US_ASCII);
		data.skipRead(3);
		value = Float.intBitsToFloat(ByteBuffer2.LittleEndian.readInt32LE(data));
	}
	
	@Override
	protected final void write(UIntBuffer data)
	{
		data.writeString(key, US_ASCII);
		data.skipWrite(3);
		ByteBuffer2.LittleEndian.writeInt32LE(data, Float.floatToIntBits(value));
	}
	
	@Override
	protected final int bodySize()
	{
		return key.length() + 3 + 4;
	}
}
