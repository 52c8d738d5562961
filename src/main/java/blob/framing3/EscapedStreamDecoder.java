package blob.framing3;

public abstract class EscapedStreamDecoder {
	private boolean inEscape = false;
	protected byte pendingByte = 0;

	public final void feed(byte[] buffer, int length) {
		scan(buffer, length);
	}

	private final byte[] singleByte = new byte[1];

	private void scan(byte[] data, int length) {
		for (int i = 0; i < length; i++) {
			byte code;

			// -33 (0xDF) is the escape byte
			if ((code = data[i]) == -33 && !inEscape) {
				inEscape = true;
				continue;
			}

			if (inEscape && code != -33) {
				// Control code following an escape byte
				inEscape = false;
				if (code == -34) {
					// unescaped esc
					this.emitByte(pendingByte, (byte) -33);
					continue;
				} else if (code >= -48 && code < -34) {
					// 0xD0..0xDD selects the channel in the low nibble
					pendingByte = (byte) (code & 0x0F);
					continue;
				} else {
					// Don't know what that is. Just escape the escape byte but
					// keep the current data code
					this.emitByte(pendingByte, (byte) -33);
				}
			}

			// Regular byte, just forward
			this.emitByte(pendingByte, code);
		}
	}

	protected abstract void onPacket(byte type, byte[] data);

	private void emitByte(byte type, byte value) {
		singleByte[0] = value;
		this.onPacket(type, singleByte);
	}
}
