package blob.session3;

import blob.mixer32.ChannelListener;

/** Receives raw binary packets from the console. */
public interface PacketHandler extends ChannelListener {
	
	/**
	 * length is the number of valid bytes; the buffer may be longer.
	 */
	void handlePacket(byte[] buffer, int length);
}
