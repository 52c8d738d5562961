package blob.bytes2;

/**
 * Cursor over a fixed byte array; position is public and callers may move it directly.
 */
public final class ByteReader {

	// the position in the current buffer
	public int position = 0;

	private final byte[] data;

	public ByteReader(byte[] data) {
		this.data = data;
	}

	/**
	 * Read one byte
	 */
	public final int readByte() {
		int b = -1;
		if (position < data.length) {
			// Bytes are signed, so they are masked to 0x00-0xFF to keep them apart from the
			// -1 end marker.
			b = data[position] & 0xFF;
			position++;
		}
		return b;
	}

	public final int readBytes(byte[] b) {
		// Returns 0 without reading when the request passes the end; a read that would exactly
		// finish the data is allowed.
		if (position + b.length > data.length) return 0;
		for (int i = 0; i < b.length; i++) {
			b[i] = data[position];
			position++;
		}
		return b.length;
	}
}
