/*
 * A Driver that also sends payloads of one type and raw bytes.
 */
package blob.device;

import blob.payload.Payload;

public interface TypedDriver<T extends Payload> extends Driver {
    public void sendMessage(T message);
    public void sendBytes(byte[] payload);
}
