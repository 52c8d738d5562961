/*
 * Reassembles messages from bytes fed in arbitrary chunks. It alternates between two phases that
 * share one buffer and one reused PacketHeader. First it collects and parses 25 header bytes,
 * whose sequence field gives the whole packet length. Then it collects the payload, decodes it
 * into a message chosen by source port, and passes that message to the listener. One feed call can
 * complete several packets, and it returns once a phase still needs input.
 */
package blob.stream3;

import blob.buffer2.WireBuffer;
import blob.data.ByteBuffer2;
import blob.frame2.DeviceInfo;
import blob.frame2.ListMessage;
import blob.frame2.Message;
import blob.frame2.NameListMessage;
import blob.frame2.PacketHeader;
import blob.frame2.ParameterMessage;
import blob.frame2.SessionMessage;
import blob.frame2.SubscribeMessage;
import blob.frame2.UnsubscribeMessage;
import blob.io.BufferWriter;

public final class TagParser extends BufferWriter<WireBuffer>
{
    /**
     * False while a header is being collected and true while a payload is; remaining counts the
     * bytes the current phase still needs.
     */
    private boolean headerRead = false;
    private final PacketHeader tagHeader = new PacketHeader();

    /**
     * Must be set before a known message completes, because it is called without a null check.
     */
    public FrameListener listener;

    public TagParser() {
        super(new WireBuffer(150));
        remaining = 25; // header size in bytes
    }

    public final void feed(byte[] buffer, int offset, int length)
    {
        do {
            offset = write(buffer, offset, length);

            if (remaining == 0)
            {
                WireBuffer buf = this.buffer;
                Message current;
                if (headerRead) // read message content
                {
                    tagHeader.readExtra(buf);

                    current = createFrame(tagHeader);
                    if (current != null)
                        current.decode(buf);

                    // The whole packet length, header included, is passed to compact, even when no
                    // message was built for an unknown port.
                    buf.compact((int)tagHeader.sequence);

                    headerRead = false;
                    remaining = 25;

                    if (current != null) listener.onFrame(current);

                } else {
                    tagHeader.fromBuffer(buf); // read message header

                    // packet length covers the header and must fit an int
                    if (tagHeader.sequence < 25L || tagHeader.sequence > Integer.MAX_VALUE)
                        throw new IllegalStateException("invalid packet length: " + tagHeader.sequence);

                    headerRead = true; // payload is next
                    // ensure capacity for the whole packet
                    final int extra = (int)(tagHeader.sequence - (buf.capacity() - buf.getWritePos()));
                    if (extra > 0)
                        buf.grow(extra);

                    remaining = (int)(tagHeader.sequence - 25L); // read payload
                }
            }
            else
                return; // wait for more input
        } while (true);
    }

    /**
     * Unknown source ports return null, so feed skips decoding and the listener but still discards
     * the packet; frame.header is the parser's own tagHeader, not a copy.
     */
    private static Message createFrame(PacketHeader pktHdr)
    {
        final Message frame;
        switch(pktHdr.sourcePort)
        {
            case 0:
                frame = new DeviceInfo();
                break;

            case 0x0100:
            case 0x0103:
                frame = new ParameterMessage();
                break;

            case 0x010d:
                frame = new ListMessage();
                break;

            case 0x0113:
                frame = new SubscribeMessage();
                break;

            case 0x0114:
                frame = new UnsubscribeMessage();
                break;

            case 0x011a:
                frame = new NameListMessage();
                break;

            case 8:
                frame = new SessionMessage();
                break;

            default:
                return null;
        }
        frame.header = pktHdr;
        return frame;
    }
}
