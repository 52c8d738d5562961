/*
 * Keeps the body as an uninterpreted byte array. read copies header.size bytes, write copies them
 * back, and tag returns the header's own tag so it is kept as read.
 */
package blob.section;

import blob.data.UIntBuffer;

/*
  Section of raw bytes
 */

public class RawSection extends Section
{
	public byte[] data;
	
	public RawSection(SectionHeader header)
	{
		super(header);
	}
	
	@Override
	protected String tag()
	{
		return header.tag;
	}
	
	@Override
	public void read(UIntBuffer data)
	{
		this.data = data.readBytes(header.size);
	}
	
	@Override
	protected void write(UIntBuffer data)
	{
		data.writeBytes(this.data);
	}
	
	@Override
	protected int bodySize()
	{
		return data.length;
	}
}
