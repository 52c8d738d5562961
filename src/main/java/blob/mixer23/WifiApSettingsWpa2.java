/*
 * Access-point settings whose security choice list adds WPA and WPA2 to the base options.
 */
package blob.mixer23;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.paths.EventRouter;
import blob.xair.mixers.MixerCore;
import blob.scale.BaseScale;

/**
 * Same as {@link WifiApSettings}, but also offers WPA and WPA2.
 */
public final class WifiApSettingsWpa2 extends WifiApSettings {
  public WifiApSettingsWpa2(final EventRouter router, final MixerCore mixer) {
    super(router, mixer);
  }

  @Override
  public final BaseScale getConverter() {
    // Choice values 0 to 3 equal the list index, so the base constructor's default of 3 selects
    // WPA2 here.
    return new ChoiceScale("Security", new TextChoice[]{new TextChoice("Open", 0, 0), new TextChoice("WEP", 1, 1), new TextChoice("WPA", 2, 2), new TextChoice("WPA2", 3, 3),});
  }
}
