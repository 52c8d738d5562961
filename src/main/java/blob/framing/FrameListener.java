/*
 * Receives `FrameParser` output: headered frames via `onPacket`, raw length-prefixed frames via
 * `onMessage`.
 */
package blob.framing;

import blob.message2.Message;
import blob.message2.RawMessage;

public interface FrameListener {

    void onPacket(Message msg);
    void onMessage(RawMessage report);

}
