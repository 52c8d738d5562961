/*
 * Base of every section kind. serialize asks bodySize for the body length and writes a 12-byte
 * header: "UC", a fixed 256, the length after those first six bytes, the tag, major and minor. It
 * then calls write to fill the body.
 */
package blob.section;

import blob.data.ByteBuffer2;
import blob.data.UIntBuffer;

import static java.nio.charset.StandardCharsets.US_ASCII;

/*
  Generic section
 */

public abstract class Section
{
	public final SectionHeader header;
	
	public Section(SectionHeader header)
	{
		this.header = header;
		// tag() runs inside the constructor before subclass fields are set, so the overrides
		// return constants or header values.
		this.header.tag = tag();
	}
	
	protected abstract String tag();
	
	public byte[] serialize()
	{
		header.size = bodySize();
		var ub = new UIntBuffer(12 + header.size);
		ub.writeString("UC", US_ASCII);
		ByteBuffer2.LittleEndian.writeInt16LE(ub, 256);
		// For example, a 2-byte body is recorded as 12 + 2 - 6 = 8.
		ByteBuffer2.LittleEndian.writeInt16LE(ub, 12 + header.size - 6);
		ub.writeString(header.tag, US_ASCII);
		ByteBuffer2.LittleEndian.writeInt16LE(ub, header.major);
		ByteBuffer2.LittleEndian.writeInt16LE(ub, header.minor);
		write(ub);
		return ub.getData();
	}
	
	public abstract void read(UIntBuffer data);
	
	protected abstract void write(UIntBuffer data);
	
	protected abstract int bodySize();
	
	public void onPrepare(Checkpoint checkpoint) {}
}
