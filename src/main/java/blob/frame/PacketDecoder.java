package blob.frame;

import blob.data.ByteBuffer2.LittleEndian;
import blob.data.UIntBuffer;
import blob.io.BufferWriter;
import blob.section.Checkpoint;
import blob.section.FrameDataSection;
import blob.section.Section;
import blob.section.SectionHeader;
import blob.section.SizedSection;

import static java.nio.charset.StandardCharsets.US_ASCII;

/**
 * Takes the sections of the console's UCNet protocol out of a byte stream that may arrive in
 * pieces of any size. Each frame is laid out as Section.serialize writes it: "UC", a 16-bit word,
 * the 16-bit little-endian length of the rest, then the 2-letter tag, the two 16-bit header values
 * and the body. Sections sent in several parts (checkpoint "CK" and frame data "FD" sections) are
 * put together first; a finished checkpoint becomes the section its label names (for example a
 * compressed "ZB" section), filled through onPrepare.
 */
public class PacketDecoder extends BufferWriter<UIntBuffer> {
    /** "UC", the 16-bit word and the 16-bit length. */
    private static final int PREFIX_SIZE = 6;

    public PacketListener listener;

    /** False while the prefix of the next frame is awaited, true while its rest is. */
    private boolean inFrame;
    private int frameLength;
    /** The parts of a multi-part section received so far, or null. */
    private SizedSection pending;

    public PacketDecoder(UIntBuffer buffer) {
        super(buffer);
        remaining = PREFIX_SIZE;
    }

    /** Decodes the bytes data[offset..end) and passes every section completed by them on. */
    public void process(byte[] data, int offset, int end) {
        do {
            offset = write(data, offset, end);
            if (remaining != 0) return;

            if (!inFrame) {
                // Bytes without the "UC" mark are not a frame: they are dropped and the next six
                // bytes are read as a prefix again.
                if (buffer.readByte() != 'U' || buffer.readByte() != 'C') {
                    restart();
                    continue;
                }
                buffer.skipRead(2);
                frameLength = LittleEndian.readUInt16LE(buffer);
                inFrame = true;
                remaining = frameLength;
                continue;
            }

            SectionHeader header = new SectionHeader();
            header.tag = buffer.readFixedString(2, US_ASCII);
            header.major = LittleEndian.readUInt16LE(buffer);
            header.minor = LittleEndian.readUInt16LE(buffer);
            header.size = frameLength - PREFIX_SIZE;
            Section section = header.createSection();
            section.read(buffer);
            restart();
            deliver(section);
        } while (true);
    }

    /** Drops what is buffered and waits for the prefix of the next frame. */
    protected final void restart() {
        buffer.reset();
        inFrame = false;
        remaining = PREFIX_SIZE;
    }

    private void deliver(Section section) {
        if (section instanceof SizedSection) {
            SizedSection part = (SizedSection) section;
            if (pending == null) {
                pending = startAssembly(part);
            }
            pending.appendSection(part);
            if (!pending.isComplete()) return;

            SizedSection whole = pending;
            pending = null;
            if (whole instanceof Checkpoint) {
                Checkpoint checkpoint = (Checkpoint) whole;
                SectionHeader header = new SectionHeader();
                header.tag = checkpoint.label;
                header.major = checkpoint.header.major;
                header.minor = checkpoint.header.minor;
                section = header.createSection();
                section.onPrepare(checkpoint);
            } else {
                section = whole;
            }
        }
        listener.onFrameReady(section);
    }

    /**
     * An empty section of the part's kind that the parts are appended to (appendSection writes each
     * part at the running offset), with the part's header values, label or block count and total
     * size.
     */
    private static SizedSection startAssembly(SizedSection part) {
        SectionHeader header = new SectionHeader();
        header.tag = part.header.tag;
        header.major = part.header.major;
        header.minor = part.header.minor;
        header.size = part.header.size;
        SizedSection whole = (SizedSection) header.createSection();
        if (part instanceof Checkpoint) {
            ((Checkpoint) whole).label = ((Checkpoint) part).label;
        } else if (part instanceof FrameDataSection) {
            ((FrameDataSection) whole).blockCount = ((FrameDataSection) part).blockCount;
        }
        whole.buffer = new UIntBuffer(0);
        whole.startOffset = 0;
        whole.currentSize = 0;
        whole.expectedSize = part.expectedSize;
        return whole;
    }

    /**
     * Decoder for datagrams, each of which holds whole frames: a frame cut off at the end of a
     * datagram is dropped rather than continued by the next one.
     */
    public static final class SyncDecoder extends PacketDecoder {
        public SyncDecoder() {
            super(new UIntBuffer(3000));
        }

        @Override
        public final void process(byte[] data, int offset, int end) {
            super.process(data, offset, end);
            restart();
        }
    }
}
