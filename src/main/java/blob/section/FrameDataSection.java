/*
 * Frame data whose payload may be split over several consecutive FD sections. Each section carries
 * a block count, start offset, expected total size and its own length as 16-bit fields, separated
 * by 2 and 4 skipped bytes. read takes one slice, and serialize cuts the whole buffer into
 * 4096-byte slices and then restores it.
 */
package blob.section;

import blob.data.ByteBuffer2;
import blob.data.UIntBuffer;

import static java.lang.Math.ceil;
import static java.lang.Math.min;

public final class FrameDataSection extends SizedSection
{
	public int blockCount;
	
	public FrameDataSection(SectionHeader header)
	{
		super(header);
	}
	
	@Override
	protected final String tag()
	{
		return "FD";
	}
	
	@Override
	public final void read(UIntBuffer data)
	{
		blockCount = ByteBuffer2.LittleEndian.readInt16LE(data);
		startOffset = ByteBuffer2.LittleEndian.readInt16LE(data);
		data.skipRead(2);
		expectedSize = ByteBuffer2.LittleEndian.readInt16LE(data);
		data.skipRead(4);
		currentSize = ByteBuffer2.LittleEndian.readInt16LE(data);
		// As in Checkpoint, the slice length must fit in the bytes remaining after the header
		// fields.
		if (currentSize < 0 || currentSize > data.capacity() - data.getReadPos())
			throw new IndexOutOfBoundsException("Section size " + currentSize + " exceeds section data");
		buffer = new UIntBuffer(data.readBytes((int) currentSize));
	}
	
	/*
	  Data larger than 4096 bytes is written as several consecutive sections.
	 */
	@Override
	public final byte[] serialize()
	{
		// For example, a 10000-byte buffer gives ceil(10000 / 4096) = 3 blocks of 4096, 4096 and
		// 1808 bytes. An empty buffer gives 0 and takes the single-section path.
		int blockCount = computeBlockCount();
		if (blockCount <= 1)
		{
			expectedSize = currentSize = buffer.capacity();
			startOffset = 0;
			return super.serialize();
		}
		var bb = new ByteBuffer2((int) expectedSize);
		var data = buffer.getData();
		int startOffset = 0;
		int lenLeft = data.length;
		expectedSize = data.length;
		for (int i = 0; i < blockCount; i++)
		{
			int blockSize = min(lenLeft, 4096);
			var sectionData = new byte[blockSize];
			System.arraycopy(data, startOffset, sectionData, 0, sectionData.length);
			// Each pass overwrites this section's own offset, length and buffer before
			// super.serialize, so the emitted header and body describe just that slice.
			this.startOffset = startOffset;
			this.currentSize = blockSize;
			buffer = new UIntBuffer(sectionData);
			var output = super.serialize();
			bb.ensureWritable(output.length);
			bb.writeBytes(output);
			startOffset += blockSize;
			lenLeft -= blockSize;
		}
		// Putting the full payload back means later calls see the whole buffer rather than the
		// last slice.
		buffer = new UIntBuffer(data);
		return bb.getData();
	}
	
	@Override
	protected final void write(UIntBuffer data)
	{
		ByteBuffer2.LittleEndian.writeInt16LE(data, blockCount);
		ByteBuffer2.LittleEndian.writeInt16LE(data, (int) startOffset);
		data.skipWrite(2);
		ByteBuffer2.LittleEndian.writeInt16LE(data, (int) expectedSize);
		data.skipWrite(4);
		ByteBuffer2.LittleEndian.writeInt16LE(data, (int) currentSize);
		data.writeBytes(buffer.getData());
	}
	
	@Override
	protected final int bodySize()
	{
		return 14 + buffer.capacity();
	}
	
	private int computeBlockCount()
	{
		return (int) ceil((float) buffer.capacity() / 4096);
	}
}
