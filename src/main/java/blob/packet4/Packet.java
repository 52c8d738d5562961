/*
 * Base for decoded packets: it holds the header already read and routes decode to the subclass's
 * parse, which reads the body that follows the header.
 */
package blob.packet4;

import blob.data.LongBuffer;

public abstract class Packet {
    public final Header header;

    protected Packet(Header h) {
        header = h;
    }

    protected abstract void parse(LongBuffer b);

    public final void decode(LongBuffer b) {
        parse(b);
    }

    public final static class Param {
        public String name, value;
    }
}
