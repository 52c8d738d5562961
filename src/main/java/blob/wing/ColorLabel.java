package blob.wing;

import blob.model3.DataListener;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.widget2.Label;

/**
 * Text label drawn in a fixed colour given as "r,g,b".
 */
public final class ColorLabel extends Label {
   private Model<Boolean> state;
   private final DataListener<Boolean> stateListener = (value, payload) -> setVisible(Boolean.TRUE.equals(value));

   public ColorLabel(ScreenManager symbols, String color, String text) {
      super(symbols, text);
      this.setColorFromName(color);
   }

   /**
    * Shows the label only while the model holds true, following its later changes; a null model
    * hides it.
    */
   public final void setValue(Model<Boolean> model) {
      if (this.state != null) {
         this.state.removeListener(this.stateListener);
      }
      this.state = model;
      if (model == null) {
         this.setVisible(false);
         return;
      }
      model.addListener(this.stateListener);
      this.setVisible(Boolean.TRUE.equals(model.getValue()));
   }
}
