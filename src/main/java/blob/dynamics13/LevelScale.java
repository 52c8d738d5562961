/*
 * DecibelAxis whose stored values are 100 times its raw level, with fraction zero pinned to the
 * lowest level.
 */
package blob.dynamics13;

import blob.ep.DecibelAxis;

final class LevelScale extends DecibelAxis {
   @Override
   public final float fractionToValue(float f) {
      // Zero maps to the lowest possible level
      if (f == 0) {
         return -32768.0f;
      }
      return fractionToRaw(f) * 100.0f;
   }

   @Override
   public final float valueToFraction(float dec) {
      // Dividing by 100 undoes fractionToValue: a stored -1000 is placed as raw -10.
      return valueToPosition(dec / 100.0f);
   }
}
