/*
 * Frames a list of parameters under message code 0x10d: a 2-byte count followed by each
 * parameter's own encoding. On decode, the header's ack flag decides whether each parameter
 * carries a type byte and value, so the header must be parsed before decode.
 */
package blob.frame2;

import blob.buffer2.WireBuffer;
import java.util.ArrayList;
import java.util.List;

/** Message with code 0x10d carrying a list of parameters. */
public final class ListMessage extends Message {

    public List<ParameterMessage.Parameter2> params = new ArrayList<>();

    public ListMessage() {
    }

    @Override
    public final WireBuffer encode() {
        header.sourcePort = 0x10d;
        WireBuffer buf = super.encode();
        buf.writeShort(params.size());

        for (ParameterMessage.Parameter2 parameter : this.params) {
            parameter.write(buf);
        }

        return buf;
    }

    @Override
    public final void decode(WireBuffer buf) {
        super.decode(buf);

        int count = buf.readUnsignedShort();

        ParameterMessage.Parameter2 param;
        // Only acknowledged frames (flag bit 2) carry a codec and value per parameter; otherwise
        // each entry is just its 2-byte id.
        boolean readCodec = header.isAck();

        for (int i = 0; i < count; i++) {
            param = new ParameterMessage.Parameter2();
            param.read(buf, readCodec);
            this.params.add(param);
            // An unknown codec leaves the value's length unknown, so later parameters cannot be read.
            if (readCodec && param.codec == null) {
                break;
            }
        }
    }

    @Override
    public final int size() {
        int total = 2;
        for (ParameterMessage.Parameter2 parameter : params) {
            total += parameter.getSize();
        }
        return super.size() + total;
    }

}
