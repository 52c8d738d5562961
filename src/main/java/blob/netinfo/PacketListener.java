/*
 * Callback invoked with each message once it has been parsed.
 */
package blob.netinfo;

public interface PacketListener<T> {
	void onPacketParsed(T message);
}
