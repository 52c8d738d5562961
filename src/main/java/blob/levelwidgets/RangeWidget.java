/*
 * A ValueWidget that, when enabled, draws its pixel region across its bounds after first passing
 * value to the renderer; its range comes from theme.rangeColors.
 */
package blob.levelwidgets;

import blob.valuewidgets.ValueWidget;
import blob.renderer.BatchRenderer;
import blob.palette.Pair;
import blob.screen2.ScreenManager;

public final class RangeWidget extends ValueWidget {
   public RangeWidget(ScreenManager c) {
      this(c, theme.rangeColors);
   }

   private RangeWidget(ScreenManager c, Pair<Float> p) {
      super(c);
      this.setRange(p);
   }

   @Override
   public final void onBoundsChanged() {
      // Copies the bounds into state, which draw reads each frame.
      this.state.x = this.originX;
      this.state.y = this.originY;
      this.state.width = this.boundsWidth;
      this.state.height = this.boundsHeight;
   }

   @Override
   public final void draw(BatchRenderer renderer, float delta) {
      if(this.enabled) {
         renderer.a(this.value);
         renderer.a(this.pixelRegion, this.state.x, this.state.y, this.state.width, this.state.height);
      }
   }
}
