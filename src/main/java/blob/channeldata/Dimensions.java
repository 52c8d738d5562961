/*
 * Reads width, then height, then depth from the buffer as shorts held in float fields. The read
 * order sets which value lands in which field.
 */
package blob.channeldata;

import blob.buffer.PacketBuffer;

final class Dimensions {
    public float depth;
    public float height;
    public float width;

    public Dimensions(PacketBuffer packetBuffer) {
        this.width = packetBuffer.readShort();
        this.height = packetBuffer.readShort();
        this.depth = packetBuffer.readShort();
    }
}
