/*
 * Encodes only a name string under message code 0x11a. Decode reads the name, then a 2-byte count
 * of 3-byte items, each a type byte and a 16-bit address. size() therefore counts just the header
 * and the encoded name.
 */
package blob.frame2;

import blob.amf0.Codecs;
import blob.buffer2.WireBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a string containing a name; decoding also reads a list of
 * type/address items.
 */
public final class NameListMessage extends Message {

    public String name = "";

    public final List<Item> items = new ArrayList<>();

    public NameListMessage() {
    }

    @Override
    public final WireBuffer encode() {
        header.sourcePort = 0x11a;
        WireBuffer buf = super.encode();
        Codecs.stringCodec.writeString(this.name, buf);
        return buf;
    }

    @Override
    public final void decode(WireBuffer buf) {
        super.decode(buf);

        name = Codecs.stringCodec.readString(buf);

        int count;
        byte type;
        int addr;

        // Cleared first so decoding into a reused message does not keep items from an earlier
        // frame.
        this.items.clear();

        count = buf.readUnsignedShort();

        for (int i = 0; i < count; i++) {
            type = buf.readByte();
            // Read unsigned, so value ranges from 0 to 65535.
            addr = buf.readUnsignedShort();

            this.items.add(new Item(type, addr));
        }
    }

    @Override
    public final int size() {
        return super.size()
                + Codecs.stringCodec.encodedSize(this.name);
    }

    public static final class Item {

        public Item(byte type, int addr) {
            this.kind = type;
            this.value = addr;
        }

        public byte kind;
        public int value;
    }

}
