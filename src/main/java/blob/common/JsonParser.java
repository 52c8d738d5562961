/*
 * Decodes a tagged binary stream from a LongBuffer into JsonObject and DevsonArray trees.
 * Containers open with '{' or '[', values carry a one-byte type tag, and numbers and lengths are
 * big-endian. fillObject and fillArray recurse through readValue, so nesting depth follows the
 * input. A wrong container tag, a bad number tag or 'H' raises DevsonException, while an unknown
 * value tag is skipped without reading.
 */
package blob.common;

import blob.data.ByteBuffer2;
import blob.data.LongBuffer;
import blob.devson.DevsonArray;
import blob.devson.DevsonException;
import blob.devson.JsonObject;

import java.nio.charset.StandardCharsets;

// Reads a binary format of one-byte type tags, where '#' gives an item count and '$' a fixed value type.
public final class JsonParser {

   /**
    * Accepts either container at the top level: '{' (123) gives a JsonObject, '[' (91) a
    * DevsonArray, and any other first byte throws.
    */
   public final Object parse(LongBuffer buffer) throws DevsonException {
      byte tag = buffer.readByte();
      Object json;
      if(tag == 123) {
         json = new JsonObject();
         this.fillObject((JsonObject)json, buffer);
      } else {
         if(tag != 91) {
            throw new DevsonException();
         }

         json = new DevsonArray();
         this.fillArray((DevsonArray)json, buffer);
      }

      return json;
   }

   public final JsonObject parseObject(LongBuffer buffer) throws DevsonException {
      if(buffer.readByte() != 123) {
         throw new DevsonException();
      } else {
         JsonObject json = new JsonObject();
         this.fillObject(json, buffer);
         return json;
      }
   }

   private void fillObject(JsonObject json, LongBuffer buffer) throws DevsonException {
      // itemCount -1 means no count was given, so only '}' ends the object. forcedTag 0 means each
      // value reads its own type byte.
      int itemCount = -1;
      byte forcedTag = 0;

      // A counted object holds that many key/value pairs and ends after the last one without '}'.
      while(itemCount != 0) {
         byte tag;
         byte dataType;
         if((tag = buffer.readByte()) == 35) {
            itemCount = readLength(buffer);
         } else if(tag == 36) {
            forcedTag = buffer.readByte();
         } else {
            if(tag == 125) {
               return;
            }

            // A key has no 'S' tag: the byte just read is already the number tag of its length,
            // followed by that many ASCII bytes.
            int length = readNumber(buffer, tag);
            String key = buffer.readFixedString(length, StandardCharsets.US_ASCII);
            if("shared".equals(key)) {
               System.out.print("");
            }

            if(forcedTag == 0) {
               dataType = buffer.readByte();
            } else {
               dataType = forcedTag;
            }

            // Each value is read into a fresh array and stored only if it produced something, so
            // 'N', 'Z' and unknown tags leave the key out entirely.
            DevsonArray values = new DevsonArray();
            this.readValue(values, buffer, dataType);
            if(!values.values.isEmpty()) {
               json.putValue(key, values);
            }

            if(itemCount > 0) {
               --itemCount;
            }
         }
      }
   }

   private void fillArray(DevsonArray json, LongBuffer buffer) throws DevsonException {
      int itemCount = -1;
      byte forcedTag = 0;

      // A counted array holds that many items, each with its own type tag, and returns after the
      // last one with no closing ']' read.
      while(itemCount != 0) {
         byte tag = buffer.readByte();
         if(tag == 35) {
            itemCount = readLength(buffer);
            // After '$' then '#', exactly count values of the forced type follow with no per-item
            // tags, and the array returns right after them. A '#' seen before any '$' instead just
            // starts a counted loop.
            if(forcedTag != 0) {
               for(int i = 0; i < itemCount; ++i) {
                  if(forcedTag == 91) {
                     // Items of a forced array type are arrays of their own, so they nest.
                     DevsonArray nested = new DevsonArray();
                     this.fillArray(nested, buffer);
                     json.add(nested);
                  } else {
                     this.readValue(json, buffer, forcedTag);
                  }
               }

               return;
            }
         } else if(tag == 36) {
            forcedTag = buffer.readByte();
         } else {
            // An uncounted array ends at ']', with forceArray called on it before returning.
            if(tag == 93) {
               json.forceArray();
               return;
            }

            if(tag == 91) {
               DevsonArray nested = new DevsonArray();
               this.fillArray(nested, buffer);
               json.add(nested);
            } else {
               byte dataType;
               if(forcedTag == 0) {
                  dataType = tag;
               } else {
                  dataType = forcedTag;
               }

               this.readValue(json, buffer, dataType);
            }

            if(itemCount > 0) {
               --itemCount;
            }
         }
      }
   }

   private static String readString(LongBuffer buffer) throws DevsonException {
      int length = readLength(buffer);
      // A zero length returns an empty string without reading further.
      return 0 == length?"":buffer.readFixedString(length, StandardCharsets.US_ASCII);
   }

   private static int readLength(LongBuffer buffer) throws DevsonException {
      byte tag = buffer.readByte();
      return readNumber(buffer, tag);
   }

   /**
    * 'i' is a signed byte and 'U' the same byte masked to 0..255, so 0xFF reads as -1 or 255. 'L'
    * reads 64 bits and keeps only the low 32.
    */
   private static int readNumber(LongBuffer buffer, byte tag) throws DevsonException {
      switch(tag) {
      case 73:
         return ByteBuffer2.BigEndian.readInt16(buffer);
      case 76:
         return (int)ByteBuffer2.BigEndian.readInt64(buffer);
      case 85:
         return buffer.readByte() & 255;
      case 105:
         return buffer.readByte();
      case 108:
         return ByteBuffer2.BigEndian.readInt32(buffer);
      default:
         throw new DevsonException("Expected number, got tag: " + tag);
      }
   }

   private void readValue(DevsonArray json, LongBuffer buffer, byte tag) throws DevsonException {
      switch(tag) {
      case 67:
         json.add(buffer.readFixedString(1, StandardCharsets.US_ASCII));
         return;
      case 68:
         // 'D' reads an 8-byte double and stores it narrowed to float; 'd' below reads a 4-byte
         // float as is.
         double d = Double.longBitsToDouble(ByteBuffer2.BigEndian.readInt64(buffer));
         json.pushFloat((float)d);
         return;
      case 70:
         json.pushBoolean(false);
         return;
      case 72:
         throw new DevsonException();
      case 73:
      case 76:
      case 85:
      case 105:
      case 108:
         int number = readNumber(buffer, tag);
         json.pushInt(number);
         return;
      case 78:
      case 90:
         return;
      case 83:
         json.add(readString(buffer));
         return;
      case 84:
         json.pushBoolean(true);
         return;
      case 91:
         // The holder becomes the array: an object key's array value is the key's own values.
         this.fillArray(json, buffer);
         return;
      case 100:
         float f = Float.intBitsToFloat(ByteBuffer2.BigEndian.readInt32(buffer));
         json.pushFloat(f);
         return;
      case 123:
         JsonObject nested = new JsonObject();
         this.fillObject(nested, buffer);
         json.add(nested);
         return;
      default:
         return;
      }
   }
}
