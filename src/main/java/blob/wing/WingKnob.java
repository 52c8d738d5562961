/*
 * Configures an ArcKnob with a fixed angle range, anchor and size factor, taking only the
 * strokeColor value from the caller.
 */
package blob.wing;

import blob.aec.ArcKnob;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class WingKnob extends ArcKnob {
  public WingKnob(ScreenManager manager, float color) {
    super(manager);

    new AssetRefs(manager);

    this.setAngleRange(119.0F, 297.0F);

    this.strokeColor = color;

    this.setAnchor(0.5F, 0.4F);
    this.sizeFactor = 0.5F;
  }
}
