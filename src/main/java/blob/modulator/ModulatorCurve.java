/*
 * Gives a DataSender a fixed 25-byte packet for a track and chain effect, with only the index byte
 * changing between calls.
 */
package blob.modulator;

import blob.chain3.AbstractChainEffect;
import blob.dynamics11.DataSender;
import blob.track.Track;

public final class ModulatorCurve extends DataSender {
	public ModulatorCurve(Track track, AbstractChainEffect device) {
		super(track, device);
	}

	/**
	 * Builds a new array on every call, so a caller may change it without affecting later packets.
	 */
	@Override
	public final byte[] buildPacket(int index) {
		// fixed template, byte 1 carries the index
		byte[] bytes;
		(bytes = new byte[25])[0] = 2;
		// The cast keeps only the low 8 bits, so index 300 is sent as 44.
		bytes[1] = (byte) index;
		bytes[2] = (byte) 0xdc;
		bytes[3] = (byte) 0;
		bytes[4] = 20;
		bytes[5] = (byte) 0;
		bytes[6] = (byte) 0x7a;
		bytes[7] = (byte) -114;
		bytes[8] = (byte) 0;
		bytes[9] = (byte) 0;
		bytes[10] = (byte) 0x45;
		bytes[11] = (byte) 42;
		bytes[12] = (byte) 112;
		bytes[13] = (byte) 0xb4;
		bytes[14] = (byte) 0;
		bytes[15] = (byte) 0;
		bytes[16] = (byte) 156;
		bytes[17] = (byte) 242;
		bytes[18] = (byte) 47;
		bytes[19] = (byte) 40;
		bytes[20] = (byte) 0x1;
		bytes[21] = (byte) 0x7e;
		bytes[22] = (byte) 0xb9;
		bytes[23] = (byte) 5;
		bytes[24] = (byte) 0;
		return bytes;
	}
}
