/*
 * Outbound message carrying the current time as two ints: whole seconds since the Unix epoch, then
 * the default zone's offset from UTC in hours.
 */
package blob.template2;

import blob.buffer.PacketBuffer;
import blob.messages.Message;
import java.util.TimeZone;

public final class TimeSyncPacket extends Message {
   public TimeSyncPacket(byte type) {
      super(type);
   }

   // Epoch seconds, then the local zone offset in whole hours
   @Override
   public final PacketBuffer write() {
      PacketBuffer buffer = super.write();
      long now = System.currentTimeMillis();
      buffer.writeInt((int)(now / 1000L));
      // getOffset includes any daylight saving in force at this instant. Integer division
      // truncates toward zero, so +5:30 (19,800,000 ms) is sent as 5 and -3:30 as -3.
      buffer.writeInt(TimeZone.getDefault().getOffset(now) / 3600000);
      return buffer;
   }

   @Override
   public final int payloadSize() {
      // Matches the two ints written after the base header.
      return 8;
   }
}
