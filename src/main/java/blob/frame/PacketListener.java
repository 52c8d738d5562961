package blob.frame;

import blob.section.Section;

/**
 * Receives the sections of the console's UCNet protocol that a {@link PacketDecoder} takes out of
 * the byte stream.
 */
public interface PacketListener {
    /** A complete section; sections sent in several parts arrive once, put together. */
    void onFrameReady(Section section);

    /**
     * A section pushed by the console outside the command stream: the connection's heartbeat
     * listener hands the sections of the UDP frames on with this call.
     */
    void onFrameDone(Section section);
}
