/*
 * Callbacks for parsed frame output; FrameParser delivers each decoded property through onMessage.
 */
package blob.framing3;

import blob.protocol.Property;

public interface FrameListener {
	void onRaw(byte[] data);
	void onMessage(Property msg);
}
