/*
 * Callbacks through which parsers and connections pass on config frames and messages.
 */
package blob.listener;

import blob.messages.ConfigMessage;
import blob.messages.Message;

public interface PacketListener {
    void onFrame(ConfigMessage payload);

    void onPacket(Message packet);

    void onSent(Message packet);
}
