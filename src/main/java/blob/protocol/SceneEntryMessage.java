package blob.protocol;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import blob.packet2.Packet;

import java.nio.charset.StandardCharsets;

/**
 * A preset library entry the console reports: the entry's index (a short), its kind and sub-kind
 * bytes, then its labels as ASCII text to the end of the message (empty for a plain entry).
 */
public final class SceneEntryMessage extends Packet {

    public int entry;
    public byte kind;
    public byte subkind;
    public String labels = "";

    @Override
    public final void write(PacketBuffer buffer) {
        buffer.writeShort(entry);
        buffer.writeByte(kind);
        buffer.writeByte(subkind);
        buffer.writeBytes(labels.getBytes(StandardCharsets.US_ASCII));
    }

    @Override
    public final void readFrom(RequestMessage msg, PacketBuffer buffer) {
        entry = buffer.readShort();
        kind = buffer.readByte();
        subkind = buffer.readByte();
        labels = new String(buffer.readRemaining(), StandardCharsets.US_ASCII);
    }

    @Override
    public final int size() {
        return 4 + labels.length();
    }

    @Override
    public final String toString() {
        return "SceneEntry";
    }
}
