/*
 * Holds a 16-bit sequence number followed by UTF-8 text. read takes the text as the rest of the
 * body after the two sequence bytes.
 */
package blob.section;

import blob.data.ByteBuffer2;
import blob.data.UIntBuffer;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class FrameRecordSection extends Section
{
	public int sequence;
	public String text;
	
	public FrameRecordSection(SectionHeader header)
	{
		super(header);
	}
	
	@Override
	protected final String tag()
	{
		return "FR";
	}
	
	@Override
	public final void read(UIntBuffer data)
	{
		sequence = ByteBuffer2.LittleEndian.readInt16LE(data);
		text = data.readFixedString(header.size - 2, UTF_8);
	}
	
	@Override
	protected final void write(UIntBuffer data)
	{
		ByteBuffer2.LittleEndian.writeInt16LE(data, sequence);
		data.writeString(text, UTF_8);
	}
	
	@Override
	protected final int bodySize()
	{
		// The size is two sequence bytes, plus the text's UTF-8 byte length, plus two more bytes.
		return 2 + text.getBytes(UTF_8).length + 2;
	}
}
