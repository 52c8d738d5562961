/*
 * Knee scale with a few discrete steps: fractions map linearly to a step number, raw values are
 * that number times kneeAmount, and text is a Hard, Med or Soft word or the step number.
 */
package blob.dynamics13;

import blob.format.Formats;
import blob.scale.BaseScale;

public class KneeParam extends BaseScale {
   private final int steps;
   private final float kneeAmount;

   public KneeParam(int steps, float kneeAmount) {
      // With 3 steps, as DynamicsDevice passes, the base receives 0.5 and this.steps holds 2.
      super(1f/(steps - 1));
      this.steps = steps - 1;
      this.kneeAmount = kneeAmount;
   }

   @Override
   public final float valueToFraction(float dec) {
      return dec / this.steps;
   }

   @Override
   public final float fractionToValue(float normal) {
      return normal * this.steps;
   }

   @Override
   public final float valueToPosition(float dec) {
      return dec / this.steps / this.kneeAmount;
   }

   @Override
   public final float fractionToRaw(float fraction) {
      return fraction * this.steps * this.kneeAmount;
   }

   @Override
   public final String getUnit() {
      return "Knee";
   }

   @Override
   public String formatValue(float fraction) {
      if (fraction <= 0.3f) {
         return "Hard";
      }
      if (fraction < 0.8f) {
         return "Med";
      }
      return "Soft";
   }

   @Override
   public final String formatNumber(float fraction) {
      // Dividing by kneeAmount undoes fractionToRaw, leaving the step number: with 3 steps and
      // 0.5, fraction 0.5 gives raw 0.5 and shows 1, while formatValue shows Med.
      return Formats.formatDecimal(fractionToRaw(fraction)/this.kneeAmount, 0, false);
   }
}
