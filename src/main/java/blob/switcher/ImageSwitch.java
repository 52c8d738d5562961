package blob.switcher;

import blob.buttons.ToggleSwitch;
import blob.image.Widget;
import blob.model3.Model;
import blob.screen2.ScreenManager;

/**
 * Two-state switch drawn by swapping an off image and an on image.
 */
public class ImageSwitch extends ToggleSwitch {
   public ImageSwitch(ScreenManager context, String offLookup, String onLookup) {
      super(context);
      Widget off = new Widget(context);
      off.setLookup(offLookup);
      this.setOffState(off);
      Widget on = new Widget(context);
      on.setLookup(onLookup);
      this.setOnState(on);
   }

   /**
    * Shows and edits the given boolean value.
    */
   public final void setChecked(Model<Boolean> value) {
      this.bindValue(value);
   }
}
