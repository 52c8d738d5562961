/*
 * Uses the same angle range, size factor and label scale as WingPanelMid, but fixes strokeColor,
 * anchors at y 0.56 instead of 0.325, and takes side from the caller.
 */
package blob.wing;

import blob.aec.ArcKnob;
import blob.screen2.ScreenManager;
import blob.view.ContextHook;

public final class WingPanelTop extends ArcKnob {
   public WingPanelTop(ScreenManager symbols, int side) {
      super(symbols);
      // constructed for its side effects only
      new ContextHook(symbols);
      this.setAngleRange(120.0F, 298.0F);
      this.strokeColor = -1.7014117E38F;
      this.setAnchor(0.5F, 0.56F);
      this.sizeFactor = 0.52F;
      this.setLabelScale(-1.3344406E38F);
      this.side = side;
   }
}
