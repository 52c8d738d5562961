/*
 * Packet that treats its whole body as one opaque byte array, set by readFrom() or assigned
 * directly.
 */
package blob.template2;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import blob.packet2.Packet;

public class RawPacket extends Packet {
   /**
    * Stays null until readFrom() runs or a caller assigns it, and both write() and size() read it.
    */
   public byte[] payload;

   @Override
   public void write(PacketBuffer buffer) {
      buffer.writeBytes(this.payload);
   }

   @Override
   public void readFrom(RequestMessage request, PacketBuffer buffer) {
      // Takes every byte left in the buffer. The request argument is not used.
      this.payload = buffer.readRemaining();
   }

   @Override
   public int size() {
      return this.payload.length;
   }
}
