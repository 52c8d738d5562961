/*
 * Fixes WingSlider2's anchorY at 0.6F and its side at 1, keeping all other WingSlider2 settings.
 */
package blob.wing;

import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class WingSliderLarge extends WingSlider2 {
  public WingSliderLarge(ScreenManager manager) {
    super(manager, 0.6F, 1);

    new AssetRefs(manager);
  }
}
