/*
 * Console connection for the GLD model only. Only the name "GLD" passes isSupportedModel and maps
 * to port 0. Each accepted connection gets a MeteringSubscriber built on the inherited device
 * client.
 */
package blob.console3;

import blob.devson.JsonObject;
import blob.discovery2.DeviceFinder;
import blob.mixer18.ConfigMessageBuilder;
import blob.mixer18.ConsoleConnection;
import blob.network2.DeviceClient;

/* Connection to GLD consoles. */
public final class GldConsole extends ConsoleConnection {

  public GldConsole(JsonObject config) {
    // Supplies the finder and a device client with its own message builder and init sequence; the
    // base constructor then registers this connection with the finder.
    super(config, new DeviceFinder.GldFinder(), new DeviceClient(new ConfigMessageBuilder(), new InitSequence()));
  }

  /* -------------------------------------------------------------------------------------------------------------- */

  @Override
  public final boolean isSupportedModel(String model) {
    return model.equals("GLD");
  }

  @Override
  public final int resolvePort(String model) {
    if (model.equals("GLD"))
      return 0;

    // Any other model name gets -1.
    return -1;
  }

  /* -------------------------------------------------------------------------------------------------------------- */

  @Override
  public final MeteringProcessor createSession() {
    return new MeteringSubscriber(mixer);
  }
}
