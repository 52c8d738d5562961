package blob.switcher;

import blob.buttons.ToggleSwitch;
import blob.image.Widget;
import blob.model3.Model;
import blob.screen2.ScreenManager;

/**
 * Two-state switch drawn by swapping an off image and an on image.
 */
public class ImageSwitch extends ToggleSwitch {
   /** The images shown while unchecked and while checked. */
   protected final Widget offImage, onImage;

   public ImageSwitch(ScreenManager context, String offLookup, String onLookup) {
      super(context);
      offImage = new Widget(context);
      offImage.setLookup(offLookup);
      this.setOffState(offImage);
      onImage = new Widget(context);
      onImage.setLookup(onLookup);
      this.setOnState(onImage);
   }

   /**
    * Shows and edits the given boolean value.
    */
   public final void setChecked(Model<Boolean> value) {
      this.bindValue(value);
   }
}
