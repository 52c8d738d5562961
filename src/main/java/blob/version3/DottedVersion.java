/*
 * Represents a version as an array of integer parts, parsed from and formatted as dot-separated
 * text; a subclass prints the parts in uppercase hex. compareTo orders versions part by part with
 * newer first, and when lengths differ the extra parts count only if one of them is non-zero.
 * parse keeps the cleaned input text as the name, and a parse failure yields version 1.0 rather
 * than an exception.
 */
package blob.version3;

import blob.util.StringUtils;

import java.util.ArrayList;

public class DottedVersion implements VersionNumber {
   private DottedVersion(int... parts) {
      this.name = null;
      this.parts = parts;
   }

   private DottedVersion(String name, int... parts) {
      this.name = name;
      this.parts = parts;
   }

   public static DottedVersion of(int... parts) {
      return new DottedVersion(parts);
   }

   public static DottedVersion.HexVersion ofHex(int... parts) {
      return new DottedVersion.HexVersion(parts);
   }

   @Override
   public final int[] getParts() {
      return this.parts;
   }

   @Override
   public final String getName() {
      return this.name;
   }

   /**
    * A non-null label overrides the joined parts; otherwise parts {2, 10, 3} give "2.10.3".
    */
   @Override
   public String format() {
      if (this.label != null) {
         return this.label;
      } else {
         ArrayList list = new ArrayList();
         int[] values = this.parts;
         int count = values.length;

         for(int i = 0; i < count; ++i) {
            int part = values[i];
            list.add(String.valueOf(part));
         }

         String joined = StringUtils.join(".", list);
         return joined;
      }
   }

   // Returns -1 if this version is newer, 1 if the other is newer.
   @Override
   public final int compareTo(VersionNumber other) {
      // The first differing part decides; for example, 2.5 compared with 2.4 returns -1.
      int[] own = this.parts;
      int[] others = other.getParts();
      int common = Math.min(own.length, others.length);

      for(int i = 0; i < common; ++i) {
         if (own[i] > others[i]) {
            return -1;
         }

         if (own[i] < others[i]) {
            return 1;
         }
      }

      // In mode 0, trailing zeros in the longer version are ignored, so 1.2 equals 1.2.0, while
      // against 1.2.1 it returns 1. Any other mode treats a shared prefix as equal.
      if (others.length > own.length && this.mode == 0) {
         if (isZeroFrom(others, common)) {
            return 0;
         } else {
            return 1;
         }
      } else if (others.length < own.length && this.mode == 0) {
         if (isZeroFrom(own, common)) {
            return 0;
         } else {
            return -1;
         }
      } else {
         return 0;
      }
   }

   /**
    * True if every part from start onward is zero, including when start is already past the end.
    */
   private static boolean isZeroFrom(int[] values, int start) {
      while(true) {
         if (start < values.length) {
            if (values[start] == 0) {
               ++start;
               continue;
            }

            return false;
         }

         return true;
      }
   }

   @Override
   public final int[] differenceFrom(VersionNumber other) {
      int[] others = other.getParts();
      int common = Math.min(this.parts.length, others.length);
      int[] result = new int[common];

      for(int i = 0; i < common; ++i) {
         result[i] = Math.abs(others[i] - this.parts[i]);
      }

      return result;
   }

   public static DottedVersion.HexVersion parseHex(String text) {
      // Reads at most two parts, in base 16, and drops the parsed name. For example, "1A.0F.3"
      // gives 26.15, which formats as "1A.F".
      DottedVersion parsed = parse(text, 2, 16);
      return new DottedVersion.HexVersion(parsed.parts);
   }

   public static DottedVersion parse(String text, int maxParts, int radix) {
      // Spaces are removed before splitting, so "1 . 2" reads as 1.2, and parts beyond maxParts
      // are ignored.
      String cleaned = text.replaceAll(" ", "");
      String[] pieces = cleaned.split("\\.");
      int[] result = new int[Math.min(pieces.length, maxParts)];

      try {
         for(int i = 0; i < result.length; ++i) {
            result[i] = Integer.parseInt(pieces[i], radix);
         }

         return new DottedVersion(cleaned, result);
      } catch (NumberFormatException e) {
         // Any unparseable part falls back to version 1.0, still named with the cleaned text.
         return new DottedVersion(cleaned, 1, 0);
      }
   }

   public final int[] parts;
   private final String name;
   /**
    * 0 turns on the trailing-zero rule in compareTo; any other value makes length differences
    * compare as equal.
    */
   public int mode = 0;
   /**
    * When non-null, format returns this instead of the joined parts; HexVersion.format ignores it.
    */
   public String label;

   /**
    * Version whose format prints each part in uppercase hex; its name is always null, since its
    * constructor passes no name.
    */
   static final class HexVersion extends DottedVersion {
      public HexVersion(int... parts) {
         super(parts);
      }

      @Override
      public final String format() {
         ArrayList list = new ArrayList();
         int[] values = this.parts;
         int count = values.length;

         for(int i = 0; i < count; ++i) {
            int part = values[i];
            list.add(Integer.toHexString(part).toUpperCase());
         }

         String joined = StringUtils.join(".", list);
         return joined;
      }
   }
}
