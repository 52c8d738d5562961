/*
 * A routing port that also owns a stored delay-parameter node, which is registered under the
 * monitor-bus key. Its number comes from id + 1, so id 0 is the first output.
 */
package blob.output2;

import blob.channel17.DelayParams;
import blob.format.Formats;
import blob.mixer37.PrefKeys;
import blob.mixerapp.BaseMixerApp;
import blob.paths.EventRouter;
import blob.scene3.Stored;

public final class MainOutput extends RoutingPort {
  @Stored
  public final DelayParams mainBuffer;

  public MainOutput(String pathRoot, int id, BaseMixerApp app, EventRouter router, int priority) {
    super(pathRoot, id, app, router, priority);
    String n = Formats.twoDigits(id + 1);
    // The delay node uses the same path root and number as the port's own src and pos models, with
    // no suffix.
    mainBuffer = new DelayParams(pathRoot + n, app, router, priority);
    addNode(mainBuffer, PrefKeys.MonitorKeys.MonitorSettingKeys.MONITOR_BUS);
  }
}
