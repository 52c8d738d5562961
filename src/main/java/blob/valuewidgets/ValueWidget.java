/*
 * Base actor for widgets that hold a value within a min/max range and ignore touch input. The
 * range comes from the theme default, from setRange, or from two strings parsed with
 * Colors.parseColor. After parsing, value is reset to the new max, or to the min when flipped.
 * Subclasses keep their drawing rectangle in state.
 */
package blob.valuewidgets;

import blob.annotation.MethodOrParamMarker;
import blob.scene5.Actor;
import blob.color.Colors;
import blob.geom.Rect;
import blob.palette.Pair;
import blob.screen2.ScreenManager;

public abstract class ValueWidget extends Actor {
   /**
    * Drawing rectangle that subclasses fill from their bounds.
    */
   protected final Rect state = new Rect();
   protected float value;
   protected float minValue;
   protected float maxValue;
   private boolean flipped;

   public ValueWidget(ScreenManager c) {
      super(c);
      // Subclasses may replace this default range right after, as RangeWidget does.
      this.setRange(theme.defaultColors);
   }

   public final void setRange(Pair<Float> range) {
      // Changing the range leaves value as it was.
      this.minValue = range.first;
      this.maxValue = range.second;
   }

   @MethodOrParamMarker
   public final void setRangeText(@MethodOrParamMarker String maxValue, @MethodOrParamMarker String minValue) {
      // Both strings are parsed as colors into the float bounds.
      this.maxValue = Colors.parseColor(maxValue);
      this.minValue = Colors.parseColor(minValue);
      // Reapplies the current flipped flag so value moves onto the new bound: max by default, min
      // when flipped.
      this.setFlipped(this.flipped);
   }

   @MethodOrParamMarker
   private void setFlipped(boolean flipped) {
      this.flipped = flipped;
      if(flipped) {
         this.value = this.minValue;
      } else {
         this.value = this.maxValue;
      }

   }

   @Override
   public final boolean touchDown(float x, float y, int pointer) {
      return false;
   }

   @Override
   public final void touchDragged(float x, float y) {
   }

   @Override
   public final void touchUp(float x, float y, int pointer) {
   }

   @Override
   public final void dispose() {
   }
}
