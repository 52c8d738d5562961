/*
 * Holds an ASCII identifier and a 32-bit index, written as the identifier, three skipped bytes,
 * then the index little-endian, so the body is the identifier length plus seven.
 */
package blob.section;

import blob.data.ByteBuffer2;
import blob.data.UIntBuffer;

import static java.nio.charset.StandardCharsets.US_ASCII;

/*
  Parameter section
 */

public final class ParamSection extends Section
{
	public int index;
	public String identifier;
	
	public ParamSection(SectionHeader header)
	{
		super(header);
	}
	
	@Override
	protected final String tag()
	{
		return "PC";
	}
	
	@Override
	public final void read(UIntBuffer data)
	{
		// The identifier takes whatever the body holds before the 3 gap bytes and the 4 index
		// bytes.
		identifier = data.readStringAfterZeros(data.getReadPos() + header.size - 3 - 4, US_ASCII);
		data.skipRead(3);
		index = ByteBuffer2.LittleEndian.readInt32LE(data);
	}
	
	@Override
	protected final void write(UIntBuffer data)
	{
		data.writeString(identifier, US_ASCII);
		data.skipWrite(3);
		ByteBuffer2.LittleEndian.writeInt32LE(data, index);
	}
	
	@Override
	protected final int bodySize()
	{
		return identifier.length() + 3 + 4;
	}
}
