/*
 * Decodes one channel record from the buffer's current read position. It reads seven bands, one
 * master, four sends, two inserts, sixteen skipped bytes and then four outputs. The order of
 * construction is the order of fields in the stream, so reordering these loops would shift and
 * misread every value after the change.
 */
package blob.channeldata;

import blob.buffer.PacketBuffer;

public final class ChannelState {
    public final Band[] bands;
    public final Band master;
    public final Band[] sends;
    public final Band[] inserts;
    public final Band[] outputs;

    public ChannelState(PacketBuffer packetBuffer) {
        this.bands = new Band[7];
        for (int i = 0; i < this.bands.length; i++) {
            this.bands[i] = new Band(packetBuffer);
        }
        this.master = new Band(packetBuffer);
        this.sends = new Band[4];
        for (int i2 = 0; i2 < this.sends.length; i2++) {
            this.sends[i2] = new Band(packetBuffer);
        }
        this.inserts = new Band[2];
        for (int i3 = 0; i3 < this.inserts.length; i3++) {
            this.inserts[i3] = new Band(packetBuffer);
        }
        // The sixteen bytes between the inserts and the outputs are skipped, so the first output
        // band is read after them.
        packetBuffer.skipRead(16);
        this.outputs = new Band[4];
        for (int i4 = 0; i4 < this.outputs.length; i4++) {
            this.outputs[i4] = new Band(packetBuffer);
        }
    }

    /**
     * One entry of the record. Gain and pan are read as shorts and widened to float, and mute and
     * solo are flags where any nonzero byte means true.
     */
    public static final class Band {
        public float gain;
        public float pan;
        public boolean muted;
        public boolean soloed;

        public Band(PacketBuffer packetBuffer) {
            this.gain = packetBuffer.readShort();
            this.pan = packetBuffer.readShort();
            this.muted = packetBuffer.readByte() != 0;
            this.soloed = packetBuffer.readByte() != 0;
            // two trailing bytes are read and ignored
            packetBuffer.readByte();
            packetBuffer.readByte();
        }
    }
}
