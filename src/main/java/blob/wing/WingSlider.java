/*
 * Configures an arc knob with a size factor and angle range supplied by the caller, a fixed anchor
 * of 0.5 by 0.475, and side -1. WingBdx160Panel creates three with different arguments.
 */
package blob.wing;

import blob.aec.ArcKnob;
import blob.screen2.ScreenManager;
import blob.view.ContextHook;

public final class WingSlider extends ArcKnob {
   public WingSlider(ScreenManager symbols, float sizeFactor, float startAngle, float endAngle) {
      super(symbols);
      // constructed for its side effects only
      new ContextHook(symbols);
      this.setAngleRange(startAngle, endAngle);
      this.setAnchor(0.5F, 0.475F);
      this.sizeFactor = sizeFactor;
      this.side = -1;
   }
}
