/*
 * Outbound message whose body is a fixed pattern of bytes. write() lets the base Message write its
 * part first, then appends runs of 0xFF and zero bytes with three single bytes near the start.
 * payloadSize() reports a constant 8192, independent of the bytes written. The type byte given to
 * the constructor is only passed on to the base class.
 */
package blob.template2;

import blob.buffer.PacketBuffer;
import blob.messages.Message;

public final class BootPacket extends Message {
   public BootPacket(byte type) {
      super(type);
   }

   // Fixed layout of 0xFF runs and zero runs around a short header
   @Override
   public final PacketBuffer write() {
      // The base class writes its part first, so the pattern below always follows it.
      PacketBuffer buffer = super.write();
      // (byte) -1 is 0xFF. From here to the end the runs add up to 1568 bytes.
      buffer.writeRepeat(128, (byte) -1);
      buffer.writeZeros(38);
      buffer.writeByte((byte) 16);
      buffer.writeByte((byte) 40);
      buffer.writeByte((byte) -86);
      // The adjacent 7- and 48-byte zero runs together give 55 zeros, so merging them would not
      // change the output.
      buffer.writeZeros(7);
      buffer.writeZeros(48);
      buffer.writeRepeat(32, (byte) -1);
      buffer.writeZeros(32);
      buffer.writeRepeat(32, (byte) -1);
      buffer.writeZeros(32);
      buffer.writeRepeat(480, (byte) -1);
      buffer.writeZeros(160);
      buffer.writeRepeat(64, (byte) -1);
      buffer.writeZeros(64);
      buffer.writeRepeat(32, (byte) -1);
      buffer.writeZeros(32);
      buffer.writeRepeat(64, (byte) -1);
      buffer.writeZeros(64);
      buffer.writeRepeat(32, (byte) -1);
      buffer.writeZeros(32);
      buffer.writeRepeat(32, (byte) -1);
      buffer.writeZeros(96);
      buffer.writeRepeat(64, (byte) -1);
      return buffer;
   }

   /**
    * Fixed 8192 for every instance, far above the 1568 bytes appended by write().
    */
   @Override
   public final int payloadSize() {
      return 8192;
   }
}
