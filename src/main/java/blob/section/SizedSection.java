/*
 * Holds one slice of a payload spread over several sections: its offset, the full expected size
 * and the bytes gathered so far.
 */
package blob.section;

import blob.data.UIntBuffer;

/*
  Superclass for sections whose data can be spread over multiple sections.
 */

public abstract class SizedSection extends Section
{
	public UIntBuffer buffer;
	public long startOffset;
	public long expectedSize;
	public long currentSize;
	
	public SizedSection(SectionHeader header)
	{
		super(header);
	}
	
	public final void appendSection(SizedSection section)
	{
		// Grows buffer by the incoming slice length, writes the slice at startOffset, then
		// advances startOffset and currentSize. isComplete turns true once currentSize equals
		// expectedSize.
		buffer.grow((int) section.currentSize);
		buffer.setWritePos((int) startOffset);
		buffer.writeBytes(section.buffer.getData());
		startOffset += section.currentSize;
		currentSize += section.currentSize;
	}
	
	public final boolean isComplete()
	{
		return currentSize == expectedSize;
	}
}
