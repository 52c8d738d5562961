/*
 * Adds raw byte-packet input to the channel listener contract.
 */
package blob.wingmeter;

import blob.mixer32.ChannelListener;

public interface PacketSink extends ChannelListener {
    void write(byte[] data);
}
