/*
 * Configures an arc knob with a fixed angle range of 110–320, anchor 0.5 by 0.36, length ratio
 * 0.74, size factor 0.67 and a fixed strokeColor. WingFxPanel creates two of them.
 */
package blob.wing;

import blob.aec.ArcKnob;
import blob.screen2.ScreenManager;
import blob.view.ContextHook;

public final class WingKnobWide extends ArcKnob {
   public WingKnobWide(ScreenManager symbols) {
      super(symbols);
      // constructed for its side effects only
      new ContextHook(symbols);
      this.setAngleRange(110.0F, 320.0F);
      this.strokeColor = -1.7014117E38F;
      this.setAnchor(0.5F, 0.36F);
      this.lengthRatio = 0.74F;
      this.sizeFactor = 0.67F;
   }
}
