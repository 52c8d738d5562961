package blob.bitstream;

import com.jcraft.jogg.Buffer;

/**
 * Stand-in for the Ogg bit-packing reader of the Vorbis decoder pieces (blob/floor): JOrbis's
 * com.jcraft.jogg.Buffer under another name. It reads bit fields from a packet, least
 * significant bit first, and hands each read on to the real Buffer.
 */
public final class BitReader {
	private final Buffer buffer;

	/** Reads from the given Ogg packet buffer (set up with Buffer.readinit). */
	public BitReader(Buffer buffer) {
		this.buffer = buffer;
	}

	/** The next {@code bits} bits as an int, or -1 past the end of the packet (Buffer.read). */
	public int readBits(int bits) {
		return buffer.read(bits);
	}
}
