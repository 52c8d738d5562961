/*
 * Configures an arc knob with a fixed angle range of 119–297, anchor 0.5 by 0.345, size factor
 * 0.45 and a fixed strokeColor. WingBdx560Panel creates three of them.
 */
package blob.wing;

import blob.aec.ArcKnob;
import blob.screen2.ScreenManager;
import blob.view.ContextHook;

public final class WingKnobNarrow extends ArcKnob {
   public WingKnobNarrow(ScreenManager symbols) {
      super(symbols);
      // constructed for its side effects only
      new ContextHook(symbols);
      this.setAngleRange(119.0F, 297.0F);
      this.strokeColor = -1.6013287E38F;
      this.setAnchor(0.5F, 0.345F);
      this.sizeFactor = 0.45F;
   }
}
