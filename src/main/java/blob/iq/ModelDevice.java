/*
 * Connects to stageboxes whose model names start with "iDR", maps each known model name to a port
 * index, and creates a ParamSender over the mixer client as its metering session.
 */
package blob.iq;

import blob.network2.DeviceClient;
import blob.discovery2.DeviceFinder;
import blob.devson.JsonObject;
import blob.console3.MeteringProcessor;
import blob.mixer18.ConsoleConnection;
import blob.mixer19.ConnectionHandler;
import blob.mixer19.MixerProtocol;

public final class ModelDevice extends ConsoleConnection {
  public ModelDevice(JsonObject devson) {
    super(devson, new DeviceFinder.StageboxFinder(), new DeviceClient(new MixerProtocol(), new ConnectionHandler()));
  }

  @Override
  public final boolean isSupportedModel(String name) {
    // Any "iDR" prefix passes here, so a name such as iDR8 is accepted but then resolves to -1 in
    // resolvePort.
    return name.startsWith("iDR");
  }

  @Override
  public final int resolvePort(String model) {
    // Known names map to 0 through 5 in the order iDR64, iDR48, iDR32, iDR16, iDR10, iDR0, and any
    // other name gives -1; a null model throws from the string switch.
    int index = -1;
    switch (model) {
      case "iDR64":
        index = 0;
        break;
      case "iDR48":
        index = 1;
        break;
      case "iDR32":
        index = 2;
        break;
      case "iDR16":
        index = 3;
        break;
      case "iDR10":
        index = 4;
        break;
      case "iDR0":
        index = 5;
    }

    switch (index) {
      case 0:
        return 0;
      case 1:
        return 1;
      case 2:
        return 2;
      case 3:
        return 3;
      case 4:
        return 4;
      case 5:
        return 5;
      default:
        return -1;
    }
  }

  @Override
  public final MeteringProcessor createSession() {
    return new ParamSender(this.mixer);
  }
}
