/*
 * Incremental parser: bytes are copied into one buffer while a state machine picks a system frame
 * (0x7f) or a codec frame (-9) from the type byte, collects header and payload, then runs the
 * subclass's onFrame or onData. state and bytesLeft persist in fields, so a frame split across
 * feed calls resumes where it stopped.
 */
package blob.parser;

import blob.buffer.PacketBuffer;
import blob.finder.RadioClient;
import blob.message.DspPacket;
import blob.message.DspHeader;
import blob.packet.PacketContext;
import blob.packet.SysDataPacket;

public abstract class ParserBase {
    protected final PacketBuffer buffer;
    protected CompleteListener handler;
    protected SysDataPacket sysPacket;
    protected DspPacket codec;
    protected PacketContext context;
    // State variables
    private int bytesLeft = 1;
    private int state = 0;
    private int payloadEnd = 0;
    /**
     * Codec frame bytes after the -9 type byte.
     */
    private int headerSize = 0;


    public ParserBase(int size, PacketContext context) {
        this.context=context;
        this.buffer = new PacketBuffer(size);
        setContext(context);
    }

    public void setContext(PacketContext context) {
        this.context=context;
        this.codec  = context.getCodec();
        context.attach(codec);
        DspHeader codecHeader = this.codec.header;
        this.headerSize =8;
        this.sysPacket = context.lookup(-3);
        context.attach(sysPacket);
        // Bytes after the 0x7f marker up to the payload; with a zero header length this is 4 - 1 =
        // 3, the kind plus two length bytes.
        this.payloadEnd = sysPacket.header.size() - 1;
    }

    public final void setHandler(RadioClient handler) {
        this.handler = handler;
    }

    // States: 0 type byte, 1 sys header, 2 sys payload, 3 codec frame
    public final void feed(byte[] buff, int i, int end) {
        while (true) {
            // Stops the loop once input runs out, leaving bytesLeft above zero.
            i = readInto(buff, i, end);

            if (bytesLeft != 0) break;

            if (state==0) {

                byte mType = buffer.readByte();

                if (mType == -9) {
                    bytesLeft = headerSize;
                    state = 3;
                    DspHeader codecHeader = codec.header;
                    PacketBuffer frame = buffer;
                    continue;
                }

                if (mType == 127) {
                    bytesLeft = payloadEnd;
                    state = 1;
                    continue;
                }

                // Unknown type byte: undoing the write and the read drops it, and parsing waits
                // for the next byte.
                buffer.skipWrite(-1);
                buffer.skipRead(-1);
                bytesLeft = 1;
                continue;
            }

            if (state==1) {
                sysPacket.header.read(buffer);
                bytesLeft = sysPacket.header.length;

                if (bytesLeft != 0) {
                    state = 2;
                    // e.g. capacity 150, write position 4 and length 200 give extra 54.
                    int extra = sysPacket.header.length - (buffer.capacity() - buffer.getWritePos());

                    if (extra > 0) {
                        buffer.grow(extra);
                    }

                    continue;
                }

                // Zero-length payload: there are no bytes to wait for, so this falls through to
                // state 2 now.
                state = 2;
            }

            if (state==2) {
                onFrame();

                state = 0;
                bytesLeft = 1;
                continue;
            }

            if (state != 3) break;

            onData();

            state=0;
            bytesLeft = 1;
        }
    }

    protected abstract void onFrame();

    protected abstract void onData();

    private int readInto(byte[] buff, int i, int end) {
        int end1 = end - i;
        int end2 = Math.min(end1,bytesLeft);
        if (end2 <= 0) return -1;

        bytesLeft -= end2;

        try { buffer.writeBytes(buff, i, end2); } catch (ArrayIndexOutOfBoundsException ex) { ex.printStackTrace(); }

        return i + end2;
    }
}
