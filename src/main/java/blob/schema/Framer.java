/*
 * Wraps a payload in a frame whose header carries a fixed two-byte extension, with the header's
 * length field set to that extension's byte count.
 */
package blob.schema;

import blob.framing2.FrameEncoder;
import blob.framing2.FrameHeader;

public final class Framer
{
	private final byte[] header;


	public Framer()
	{
		this.header = new byte[] { (byte) 0x05, (byte) 0x02 };
	}

	public final byte[] wrap(byte[] data)
	{
		FrameHeader frameHeader = new FrameHeader();
		frameHeader.reserved = (byte) 0;
		frameHeader.length = (byte) this.header.length;
		frameHeader.extension = this.header;

		return FrameEncoder.encode(frameHeader, data);
	}
}
