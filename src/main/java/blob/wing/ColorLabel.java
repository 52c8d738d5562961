package blob.wing;

import blob.screen2.ScreenManager;
import blob.widget2.Label;

/**
 * Text label drawn in a fixed colour given as "r,g,b".
 */
public final class ColorLabel extends Label {
   public ColorLabel(ScreenManager symbols, String color, String text) {
      super(symbols, text);
      this.setColorFromName(color);
   }
}
