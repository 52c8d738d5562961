package blob.widgets;

import blob.screen2.ScreenManager;
import blob.switcher.ImageSwitch;

/**
 * Image toggle of the wing panels: an off and an on image, each drawn with its own tint colour
 * and scaled within the bounds.
 */
public class ToggleButton extends ImageSwitch {
   /** Packed colours the off and on images are drawn with (white until set). */
   public float offColor, onColor;

   public ToggleButton(ScreenManager context, String offLookup, String onLookup) {
      super(context, offLookup, onLookup);
      offColor = offImage.getBaseScale();
      onColor = onImage.getBaseScale();
   }

   /**
    * Sets the share of the bounds that the images take up, keeping their aspect ratio.
    */
   public final void setScale(float scale) {
      offImage.setZoom(scale);
      onImage.setZoom(scale);
   }

   @Override
   public void onBoundsChanged() {
      // The colours are public fields set after construction, so they are applied at layout.
      offImage.setBaseScale(offColor);
      onImage.setBaseScale(onColor);
      super.onBoundsChanged();
   }
}
