/*
 * Packet of type 7 whose body is a 24-bit sequence, a 24-bit byte count, that many UTF-8 bytes of
 * comma-separated parameters, and then one flag byte. The parameters are split into Param entries,
 * each either "(name=value)" or a bare name.
 */
package blob.packet4;

import blob.data.ByteBuffer2.BigEndian;
import blob.data.LongBuffer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ParamPacket extends Packet {

    public final List<Param> params = new ArrayList<>();
    public int sequence, flags;

    public ParamPacket(Header h) {
        super(h);
        // Sets the shared header's type to 7, the type PacketParser maps to this class.
        h.type = 7;
    }

    @Override
    protected final void parse(LongBuffer b) {
        sequence = BigEndian.readUInt24(b);
        int textCount = BigEndian.readUInt24(b);
        String joined = new String(b.readBytes(textCount), StandardCharsets.UTF_8);
        parseParams(joined);
        flags = b.readByte() & 255;
    }

    /**
     * States: 0 is the start of an entry, 1 a name inside parentheses, 2 a value, 3 after ')' up
     * to the comma, and 4 a bare name. For example, "(a=1),b" yields a=1 and then b with a null
     * value.
     */
    private void parseParams(String text) {
        // (name=value),name,...
        int state = 0;
        StringBuilder text2 = new StringBuilder(50);
        Param cur = new Param();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (state == 0) {
                if (c == '(') {
                    state = 1;
                    continue;
                }
                // Any other first character begins a bare name and falls through, so state 4
                // appends it.
                state = 4;
            }
            if (state == 1) {
                if (c == '=') {
                    cur.name = text2.toString();
                    text2.setLength(0);
                    state = 2;
                } else text2.append(c);
            } else if (state == 4) {
                if (c == ',') {
                    cur.name = text2.toString();
                    params.add(cur);
                    cur = new Param();
                    text2.setLength(0);
                    state = 0;
                } else text2.append(c);
            } else if (state == 2) {
                if (c == ')') {
                    cur.value = text2.toString();
                    text2.setLength(0);
                    state = 3;
                } else text2.append(c);
            } else if (state == 3) {
                if (c == ',') {
                    params.add(cur);
                    cur = new Param();
                    state = 0;
                }
            }
        }
        // At the end, an unclosed value or a partial name is still stored; state 0 (empty text or
        // a trailing comma) adds nothing.
        if (state == 2) cur.value = text2.toString();
        else if (text2.length() > 0) cur.name = text2.toString();
        if (state != 0) params.add(cur);
    }
}
