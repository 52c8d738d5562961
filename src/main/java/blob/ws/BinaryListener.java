/*
 * Callback for binary WebSocket messages, given the bytes and their length.
 */
package blob.ws;

public interface BinaryListener {

	void onBinary(byte[] data, int size);

}
