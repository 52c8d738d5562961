/*
 * Configures an arc knob with angle range 130–280, anchor x 0.5, and length and size ratios of
 * 0.5. Callers such as WingKnobLow supply anchor y and side.
 */
package blob.wing;

import blob.aec.ArcKnob;
import blob.screen2.ScreenManager;
import blob.view.ContextHook;

public class WingKnobBase extends ArcKnob {
   public WingKnobBase(ScreenManager symbols, float anchorY, int side) {
      super(symbols);
      // constructed for its side effects only
      new ContextHook(symbols);
      this.setAngleRange(130.0F, 280.0F);
      this.setAnchor(0.5F, anchorY);
      this.lengthRatio = 0.5F;
      this.sizeFactor = 0.5F;
      this.side = side;
   }
}
