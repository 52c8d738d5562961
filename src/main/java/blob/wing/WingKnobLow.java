package blob.wing;

import blob.screen2.ScreenManager;
import blob.view.ContextHook;

/**
 * WingKnobBase anchored low at 0.3, with side 0.
 */
public final class WingKnobLow extends WingKnobBase {
   public WingKnobLow(ScreenManager symbols) {
      super(symbols, 0.3F, 0);
      // constructed for its side effects only
      new ContextHook(symbols);
   }
}
