/*
 * Checkpoint section carrying one slice of a larger payload. read parses a two-byte label, the
 * slice's start offset, the full expected size and the slice length, then copies that many bytes
 * into buffer, and write emits the same fields back. SizedSection.appendSection and isComplete use
 * these fields to put the slices back together.
 */
package blob.section;

import blob.data.ByteBuffer2;
import blob.data.UIntBuffer;

import static java.nio.charset.StandardCharsets.US_ASCII;

/*
  Checkpoint section
 */
public final class Checkpoint extends SizedSection
{
	public String label;
	
	public Checkpoint(SectionHeader header)
	{
		super(header);
	}
	
	@Override
	protected final String tag()
	{
		return "CK";
	}
	
	@Override
	public final void read(UIntBuffer data)
	{
		// The first two body bytes are skipped on read, and write leaves the same two bytes
		// unwritten.
		data.skipRead(2);
		label = data.readFixedString(2, US_ASCII);
		startOffset = data.readUInt32LE();
		expectedSize = data.readUInt32LE();
		currentSize = data.readUInt32LE();
		// A negative length, or one longer than the bytes left in data, is rejected before
		// readBytes can run past the section.
		if (currentSize < 0 || currentSize > data.capacity() - data.getReadPos())
			throw new IndexOutOfBoundsException("Section size " + currentSize + " exceeds section data");
		buffer = new UIntBuffer(data.readBytes((int) currentSize));
	}
	
	@Override
	protected final void write(UIntBuffer data)
	{
		data.skipWrite(2);
		data.writeString(label, US_ASCII);
		ByteBuffer2.LittleEndian.writeInt32LE(data, (int) startOffset);
		ByteBuffer2.LittleEndian.writeInt32LE(data, (int) expectedSize);
		ByteBuffer2.LittleEndian.writeInt32LE(data, (int) currentSize);
		data.writeBytes(buffer.getData());
	}
	
	@Override
	protected final int bodySize()
	{
		return (int) (16 + currentSize);
	}
}
