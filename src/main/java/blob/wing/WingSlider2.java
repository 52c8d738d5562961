/*
 * Configures an ArcKnob with a fixed angle range, strokeColor, size factor and label scale. The
 * caller supplies the anchor's second coordinate and the side. WingDrawModule constructs it
 * directly with anchorY 0.4F and side 0, and WingSliderLarge fixes other values.
 */
package blob.wing;

import blob.aec.ArcKnob;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public class WingSlider2 extends ArcKnob {
  public WingSlider2(ScreenManager manager, float anchorY, int arc_side) {
    super(manager);

    new AssetRefs(manager);

    this.setAngleRange(125.0F, 293.0F);

    this.strokeColor = -1.5346067E38F;

    this.setAnchor(0.5F, anchorY);
    this.sizeFactor = 0.58F;

    this.setLabelScale(-1.3344406E38F);

    int sideCopy = arc_side;
    // side receives the caller's value as is; WingSliderLarge passes 1 and WingDrawModule passes
    // 0.
    this.side = arc_side;
  }
}
