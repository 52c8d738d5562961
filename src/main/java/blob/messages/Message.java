/*
 * Base of the framed messages. write builds a new RequestMessage header from payloadSize and the
 * constructor's code, and subclasses append their body after it. The base decode reads nothing and
 * returns false.
 */
package blob.messages;

import blob.buffer.PacketBuffer;

public abstract class Message implements Writable {
    public RequestMessage header;
    protected final byte typeCode;

    public Message(byte kind) {
        typeCode = kind;
    }

    protected PacketBuffer encodeHeader() {
        // A fresh header is created on every write, so header always reflects the most recent
        // write.
        header = new RequestMessage();
        header.length = payloadSize();
        header.kind = typeCode;
        return header.write();
    }

    protected abstract int payloadSize();

    public boolean decode(PacketBuffer buf) {
        return false;
    }

    @Override
    public PacketBuffer write() {
        return encodeHeader();
    }
}
