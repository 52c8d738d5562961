/*
 * Toggle button that draws a narrow coloured bar at its leading edge and lays its label out beside
 * it. The bar's colour comes either from a numeric level or from a named style looked up as
 * "button color-bar <name> enabled". While the button is disabled, that record's disabled values
 * are used instead.
 */
package blob.buttons;

public class ColorBarButton extends ToggleButton {
   protected final blob.anim.Box colorRect;

   public ColorBarButton(blob.screen2.ScreenManager context, String text) {
      super(context, text);
      this.colorRect = new blob.anim.Box();
      this.colorRect.applyStyle(tmpVector.styles.getValues("button color-bar"));
   }

   public final void setLevel(float level) {
      this.colorRect.setAllColors(level);
      this.colorRect.borderColor = level;
   }

   public final void setColor(String color) {
      if(null == color) {
         this.reset();
      } else {
         blob.dnscache.RecordCache.Record record = tmpVector.styles.lookup("button color-bar " + color + " enabled");
         if(this.disabled) {
            this.colorRect.applyStyle(record.valuesFor(":disabled"));
         } else {
            this.colorRect.applyStyle(record.values);
         }

      }
   }

   public final void reset() {
      this.colorRect.setAllColors(0.0F);
      this.colorRect.borderColor = 0.0F;
   }

   /**
    * The bar is 0.17 button sizes wide, less the rounded border on both sides, and is inset by the
    * border plus one. With buttonSize 100 and border 2.4, the border rounds to 2, giving x
    * origin+3 and width 13.
    */
   @Override
   public void onBoundsChanged() {
      this.menuStyle.layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
      float colorBoxWidth = 0.17F * blob.ui.Metrics.buttonSize;
      float padding = Math.round(this.menuStyle.borderWidth);
      this.colorRect.x = this.originX + padding + 1.0F;
      this.colorRect.y = this.originY + padding + 1.0F;
      this.colorRect.width = colorBoxWidth - padding * 2.0F;
      this.colorRect.height = this.boundsHeight - padding * 2.0F - 1.0F;
      this.updateIndicator();
      this.layoutLabel();
   }

   /**
    * Left padding runs to the bar's far edge so the label starts after it; in the example above
    * that is 3 + 13 = 16.
    */
   @Override
   public blob.geom.BoundingBox computePadding() {
      float padding = this.menuStyle.borderWidth;
      float innerLeft = this.colorRect.x - this.originX;
      return new blob.geom.BoundingBox(innerLeft + this.colorRect.width, padding, padding, padding);
   }

   @Override
   public void draw(blob.renderer.BatchRenderer renderer, float parentAlpha) {
      if(!this.enabled) {
         return;
      }

      super.draw(renderer, parentAlpha);
      this.colorRect.render(renderer);
   }
}
