/*
 * Immutable UUID value split into its five fields, built from 16 raw bytes or from the dashed text
 * form and compared field by field.
 */
package blob.common;

import blob.data.ByteBuffer2;

import java.util.Objects;

public final class Uuid {
   final int timeLow;
   final int timeMid;
   final int timeHigh;
   final int clockSeq;
   final long node;

   private Uuid(int timeLow, int timeMid, int timeHigh, int clockSeq, long node) {
      this.timeLow = timeLow;
      this.timeMid = timeMid;
      this.timeHigh = timeHigh;
      this.clockSeq = clockSeq;
      this.node = node;
   }

   /**
    * Any length but 16 gives null. The first three fields are little-endian, the clock sequence
    * and 48-bit node are big-endian, and the clock sequence is masked to 0..65535.
    */
   public static Uuid fromBytes(byte[] bytes) {
      if(bytes.length != 16) {
         return null;
      } else {
         ByteBuffer2 stream = new ByteBuffer2(bytes);
         int timeLow = ByteBuffer2.LittleEndian.readInt32LE(stream);
         int timeMid = ByteBuffer2.LittleEndian.readUInt16LE(stream);
         int timeHigh = ByteBuffer2.LittleEndian.readUInt16LE(stream);
         int clockSeq = ByteBuffer2.BigEndian.readInt16(stream);
         long node = ByteBuffer2.BigEndian.readUInt48(stream);
         return new Uuid(timeLow, timeMid, timeHigh, clockSeq & '\uffff', node);
      }
   }

   /**
    * Needs dashes (code 45) at positions 8, 13, 18 and 23, else returns null, and needs at least
    * 36 characters. Fields are hex, and non-hex digits throw NumberFormatException. The first
    * field goes through parseLong, so "ffffffff" fits as -1 instead of failing Integer.parseInt.
    */
   public static Uuid parse(String uuid) {
      return uuid.charAt(8) == 45 && uuid.charAt(13) == 45 && uuid.charAt(18) == 45 && uuid.charAt(23) == 45?new Uuid((int)Long.parseLong(uuid.substring(0, 8), 16), Integer.parseInt(uuid.substring(9, 13), 16), Integer.parseInt(uuid.substring(14, 18), 16), Integer.parseInt(uuid.substring(19, 23), 16), Long.parseLong(uuid.substring(24, 36), 16)):null;
   }

   @Override
   public final boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(!(o instanceof Uuid)) {
         return false;
      } else {
         Uuid other = (Uuid)o;
         return this.timeLow == other.timeLow && this.timeMid == other.timeMid && this.timeHigh == other.timeHigh && this.clockSeq == other.clockSeq && this.node == other.node;
      }
   }

   @Override
   public final int hashCode() {
      return Objects.hash(new Object[]{Integer.valueOf(this.timeLow), Integer.valueOf(this.timeMid), Integer.valueOf(this.timeHigh), Integer.valueOf(this.clockSeq), Long.valueOf(this.node)});
   }
}
