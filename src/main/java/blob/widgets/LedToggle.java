package blob.widgets;

import blob.screen2.ScreenManager;
import blob.ui.Metrics;

/**
 * LED toggle of the wing panels: an image toggle whose lit image sits inside the unlit one, so
 * that the unlit image shows as a ring of the stroke width around the lit LED.
 */
public class LedToggle extends ToggleButton {
   /** Width of the ring around the lit image, in density-independent units (0: none). */
   private float strokeWidth;

   public LedToggle(ScreenManager context, String offLookup, String onLookup) {
      super(context, offLookup, onLookup);
   }

   /**
    * Sets the width of the ring the unlit image shows around the lit one.
    */
   public final void setStrokeWidth(float strokeWidth) {
      this.strokeWidth = strokeWidth;
   }

   @Override
   public void onBoundsChanged() {
      super.onBoundsChanged();
      // The ring never takes more than half of the smaller side.
      float inset = Math.min(strokeWidth * Metrics.density, Math.min(boundsWidth, boundsHeight) * 0.5f);
      onImage.layout(originX + inset, originY + inset, boundsWidth - 2 * inset, boundsHeight - 2 * inset);
   }
}
