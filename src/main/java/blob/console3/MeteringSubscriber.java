/*
 * Once the session is done, subscribes the "Metering Sources" route to the seven data message
 * types that ConsoleSyncHandler applies.
 */
package blob.console3;

import blob.network2.BasicSession;
import blob.network2.DeviceClient;
import blob.app.Route;

public final class MeteringSubscriber extends MeteringProcessor {

  public MeteringSubscriber(DeviceClient client) {
    super(client);
  }

  @Override
  public final void onDone() {
    Route route = createRoute("Metering Sources");

    // A BasicSession exception is swallowed, and any queries after the failing one are not sent.
    try {
      config.sender.sendQuery(route, 4098, true, false);
      config.sender.sendQuery(route, 4099, true, false);
      config.sender.sendQuery(route, 4100, true, false);
      config.sender.sendQuery(route, 4103, true, false);
      config.sender.sendQuery(route, 4104, true, false);
      config.sender.sendQuery(route, 4105, true, false);
      config.sender.sendQuery(route, 4106, true, false);
    } catch (BasicSession e) {
    }
  }
}
