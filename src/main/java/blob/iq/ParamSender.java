/*
 * When onDone runs, it sends one query for each message type that StateTracker.onPacket handles,
 * and skips 32778 when the group bank is stereo.
 */
package blob.iq;

import blob.network2.BasicSession;
import blob.network2.DeviceClient;
import blob.app.Route;
import blob.console3.MeteringProcessor;
import blob.mixer19.MixerProtocol;

public final class ParamSender extends MeteringProcessor {
  private final MixerProtocol paramSource;

  public ParamSender(DeviceClient client) {
    super(client);
    // The client's environment must be a MixerProtocol, or construction throws ClassCastException.
    this.paramSource = (MixerProtocol) client.environment;
  }

  @Override
  public final void onDone() {
    Route route = createRoute();
    // One try block covers every query, so a BasicSession thrown by one send stops the remaining
    // sends and is discarded.
    try {
      this.config.sender.sendQuery(route, 32768, true, false);
      this.config.sender.sendQuery(route, 32770, true, false);
      this.config.sender.sendQuery(route, 32771, true, false);
      this.config.sender.sendQuery(route, 32772, true, false);
      this.config.sender.sendQuery(route, 32773, true, false);
      this.config.sender.sendQuery(route, 32775, true, false);
      this.config.sender.sendQuery(route, 32776, true, false);
      this.config.sender.sendQuery(route, 32777, true, false);
      if (!(this.owner).model.groupType.stereo)
        this.config.sender.sendQuery(route, 32778, true, false);
    } catch (BasicSession ignored) {}
  }
}
