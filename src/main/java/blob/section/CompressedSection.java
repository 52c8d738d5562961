/*
 * Holds zlib-inflated bytes in RawSection.data. The bytes come either from read, where a 32-bit
 * prefix gives the expected size, or from a reassembled Checkpoint through onPrepare, which passes
 * its expectedSize. serialize deflates data into compressed, which bodySize and write then use.
 * write clears compressed, so serialize must run before each write.
 */
package blob.section;

import blob.data.ByteBuffer2;
import blob.data.UIntBuffer;
import blob.storage.ZlibCodec;

import java.io.IOException;

import static java.lang.Math.min;

/*
  Raw section of deflated data
 */

public final class CompressedSection extends RawSection
{
	private byte[] compressed;
	
	public CompressedSection(SectionHeader header)
	{
		super(header);
	}
	
	@Override
	protected final String tag()
	{
		return "ZB";
	}
	
	@Override
	public final void onPrepare(Checkpoint checkpoint)
	{
		readCompressed(checkpoint.buffer, (int) checkpoint.expectedSize);
	}
	
	@Override
	public final void read(UIntBuffer data)
	{
		readCompressed(data, (int) data.readUInt32LE());
	}
	
	/*
	  Compressed data larger than 11000 bytes is written as several checkpoint sections.
	 */
	@Override
	public final byte[] serialize()
	{
		compressed = ZlibCodec.deflate(data, data.length, false);
		int chunkCount = chunkCount();
		if (chunkCount == 1)
			return super.serialize();
		int startOffset = 0;
		var data = compressed;
		int lenLeft = data.length;
		var bb = new ByteBuffer2(data.length);
		// Each chunk becomes a Checkpoint labelled "ZB" that carries this section's major and
		// minor, its start offset within compressed, its own length, and the full compressed
		// length as expectedSize. The serialized checkpoints are concatenated.
		for (int i = 0; i < chunkCount; i++)
		{
			int blockSize = min(lenLeft, 11000);
			var sectionData = new byte[blockSize];
			System.arraycopy(data, startOffset, sectionData, 0, sectionData.length);
			var section = new Checkpoint(new SectionHeader());
			section.header.major = header.major;
			section.header.minor = header.minor;
			section.label = "ZB";
			section.startOffset = startOffset;
			section.currentSize = blockSize;
			section.expectedSize = data.length;
			section.buffer = new UIntBuffer(sectionData);
			var output = section.serialize();
			bb.ensureWritable(output.length);
			bb.writeBytes(output);
			startOffset += blockSize;
			lenLeft -= blockSize;
		}
		return bb.getData();
	}
	
	@Override
	protected final void write(UIntBuffer data)
	{
		ByteBuffer2.LittleEndian.writeInt32LE(data, compressed.length);
		data.writeBytes(compressed);
		compressed = null;
	}
	
	@Override
	protected final int bodySize()
	{
		return 4 + compressed.length;
	}
	
	public final void readCompressed(UIntBuffer data, int expectedSize)
	{
		// An IOException from the inflater is swallowed, which leaves data as it was.
		try
		{
			this.data = ZlibCodec.inflateEntry(data, expectedSize);
		}
		catch (IOException ignore) {}
	}
	
	private int chunkCount()
	{
		var max = 11000;
		// This is ceiling division. For example, 25000 compressed bytes give (25000 + 10999) /
		// 11000 = 3 chunks of 11000, 11000 and 3000 bytes.
		return (compressed.length + max - 1) / max;
	}
}
