/*
 * Outbound message with two fixed byte patterns. The public extended flag selects which one
 * write() appends after the base Message output. Each pattern alternates runs of 0xFF and zero
 * bytes, starting and ending with a 0xFF run. Every run length is a multiple of 32. payloadSize()
 * stays 8192 whichever pattern is chosen.
 */
package blob.template2;

import blob.buffer.PacketBuffer;
import blob.messages.Message;

public class ConfigPacket extends Message {
   /**
    * Defaults to false. A caller must set it before calling write() to get the extended pattern,
    * because write() reads it on every call.
    */
   public boolean extended = false;

   public ConfigPacket(byte type) {
      super(type);
   }

   @Override
   public PacketBuffer write() {
      PacketBuffer buffer = super.write();
      // The extended pattern totals 1472 bytes: 128 + 96 + 32 + ... + 32.
      if(this.extended) {
         buffer.writeRepeat(128, (byte) -1);
         buffer.writeZeros(96);
         buffer.writeRepeat(32, (byte) -1);
         buffer.writeZeros(96);
         buffer.writeRepeat(32, (byte) -1);
         buffer.writeZeros(32);
         buffer.writeRepeat(32, (byte) -1);
         buffer.writeZeros(32);
         buffer.writeRepeat(96, (byte) -1);
         buffer.writeZeros(128);
         buffer.writeRepeat(32, (byte) -1);
         buffer.writeZeros(320);
         buffer.writeRepeat(32, (byte) -1);
         buffer.writeZeros(32);
         buffer.writeRepeat(32, (byte) -1);
         buffer.writeZeros(32);
         buffer.writeRepeat(32, (byte) -1);
         buffer.writeZeros(96);
         buffer.writeRepeat(32, (byte) -1);
         buffer.writeZeros(96);
         buffer.writeRepeat(32, (byte) -1);
      } else {
         buffer.writeRepeat(160, (byte) -1);
         buffer.writeZeros(64);
         buffer.writeRepeat(32, (byte) -1);
         buffer.writeZeros(32);
         buffer.writeRepeat(32, (byte) -1);
         buffer.writeZeros(32);
         buffer.writeRepeat(512, (byte) -1);
         buffer.writeZeros(128);
         buffer.writeRepeat(96, (byte) -1);
         buffer.writeZeros(32);
         buffer.writeRepeat(160, (byte) -1);
         buffer.writeZeros(32);
         buffer.writeRepeat(32, (byte) -1);
         buffer.writeZeros(32);
         buffer.writeRepeat(32, (byte) -1);
         buffer.writeZeros(96);
         buffer.writeRepeat(64, (byte) -1);
         buffer.writeZeros(64);
         buffer.writeRepeat(32, (byte) -1);
      }

      return buffer;
   }

   /**
    * Final here while write() is not, so a subclass can change the bytes but not the reported
    * 8192.
    */
   @Override
   public final int payloadSize() {
      return 8192;
   }
}
