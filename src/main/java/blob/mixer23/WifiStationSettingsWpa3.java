/*
 * Station settings whose security list adds WPA3 with value 4; the class is package-private, so it
 * can be named only from this package.
 */
package blob.mixer23;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.paths.EventRouter;
import blob.xair.mixers.MixerCore;
import blob.scale.BaseScale;

final class WifiStationSettingsWpa3 extends WifiStationSettings {
  public WifiStationSettingsWpa3(final EventRouter router, final MixerCore mixer) {
    super(router, mixer);
  }

  @Override
  public final BaseScale getConverter() {
    return new ChoiceScale("Security", new TextChoice[]{new TextChoice("Open", 0, 0), new TextChoice("WEP", 1, 1), new TextChoice("WPA", 2, 2), new TextChoice("WPA2", 3, 3), new TextChoice("WPA3", 4, 4),});

  }

}
