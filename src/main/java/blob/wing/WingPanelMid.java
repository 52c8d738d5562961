/*
 * Configures an arc knob with angle range 120–298, anchor 0.5 by 0.325, size factor 0.52 and a
 * fixed label scale. Its strokeColor comes from the caller.
 */
package blob.wing;

import blob.aec.ArcKnob;
import blob.screen2.ScreenManager;
import blob.view.ContextHook;

public final class WingPanelMid extends ArcKnob {
   public WingPanelMid(ScreenManager symbols, float strokeColor) {
      super(symbols);
      // constructed for its side effects only
      new ContextHook(symbols);
      this.setAngleRange(120.0F, 298.0F);
      this.strokeColor = strokeColor;
      this.setAnchor(0.5F, 0.325F);
      this.sizeFactor = 0.52F;
      this.setLabelScale(-1.3344406E38F);
   }
}
