/*
 * Builds an image switch with two fixed lookup names, passing the off name before the on name to
 * ImageSwitch.
 */
package blob.wing;

import blob.screen2.ScreenManager;
import blob.switcher.ImageSwitch;
import blob.view.ContextHook;

public final class WingSwitch extends ImageSwitch {
   public WingSwitch(ScreenManager symbols) {
      super(symbols, "wing_ssl_sw_off", "wing_ssl_sw_on");
      // constructed for its side effects only
      new ContextHook(symbols);
   }
}
