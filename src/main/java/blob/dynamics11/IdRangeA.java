/*
 * A Primitive with fixed constants: format 0x1000, size 0x1004 and index -1.
 */
package blob.dynamics11;

import blob.prim.Primitive;

public final class IdRangeA extends Primitive {

   @Override
   public final int getFormat() {
      return 0x1000;
   }

   @Override
   public final int getSize() {
      return 0x1004;
   }

   @Override
   public final int getIndex() {
      return -0x1;
   }

}
