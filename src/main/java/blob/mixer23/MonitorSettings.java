/*
 * Registers solo and monitor settings under the singleton key "mon", passing the mixer and router
 * straight to SoloSettings.
 */
package blob.mixer23;

import blob.locator.Singleton;
import blob.paths.EventRouter;
import blob.xair.mixers.ExtendedMixer;

@Singleton(value = "mon")
public final class MonitorSettings extends SoloSettings {

  public MonitorSettings(final ExtendedMixer ctrl, final EventRouter router) {
    super(ctrl, router);
  }

  private static String[] getMonitorSourceNames() {
    return new String[]{"Off", "LR", "LR PFL", "LR AFL", "Aux", "Off", "Bus 1", "Bus 2", "Bus 3", "Bus 4", "Bus 5", "Bus 6", "Bus 1/2", "Bus 3/4", "Bus 5/6",};
  }

}
