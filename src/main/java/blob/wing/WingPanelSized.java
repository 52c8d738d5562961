/*
 * Configures an arc knob whose angle range comes from the caller, with a fixed strokeColor, anchor
 * 0.5 by 0.41, size factor 0.5 and side -1.
 */
package blob.wing;

import blob.aec.ArcKnob;
import blob.screen2.ScreenManager;
import blob.view.ContextHook;

public final class WingPanelSized extends ArcKnob {
   public WingPanelSized(ScreenManager symbols, float startAngle, float endAngle) {
      super(symbols);
      // constructed for its side effects only
      new ContextHook(symbols);
      this.setAngleRange(startAngle, endAngle);
      this.strokeColor = -1.7014117E38F;
      this.setAnchor(0.5F, 0.41F);
      this.sizeFactor = 0.5F;
      this.side = -1;
   }
}
