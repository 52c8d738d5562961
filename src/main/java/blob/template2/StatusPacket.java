/*
 * RawPacket that pulls a one-byte version out of its header before keeping the rest. It can later
 * re-wrap that remainder for further reading.
 */
package blob.template2;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;

public final class StatusPacket extends RawPacket {
   public int version;

   @Override
   public final void readFrom(RequestMessage request, PacketBuffer buffer) {
      // The first two bytes are skipped and the third is the version, read unsigned so it ranges 0
      // to 255. The payload then excludes these 3 bytes.
      buffer.skipRead(2);
      this.version = buffer.readUnsignedByte();
      super.readFrom(request, buffer);
   }

   /**
    * Needs readFrom() to have set payload first. The returned buffer starts 7 bytes into the
    * payload, which is 10 bytes into the original body.
    */
   public final PacketBuffer createRequest() {
      PacketBuffer buffer = new PacketBuffer(this.payload);
      buffer.skipRead(7);
      return buffer;
   }
}
