/*
 * Keep-alive section with an empty body: nothing is read or written and bodySize is zero, so
 * serialize emits only the 12-byte header.
 */
package blob.section;

import blob.data.UIntBuffer;

/*
  "Keep alive"
 */

public final class KeepAliveSection extends Section
{
	public KeepAliveSection(SectionHeader header)
	{
		super(header);
	}
	
	@Override
	protected final String tag()
	{
		return "KA";
	}
	
	@Override
	public final void read(UIntBuffer data) {}
	
	@Override
	protected final void write(UIntBuffer data) {}
	
	@Override
	protected final int bodySize()
	{
		return 0;
	}
}
