/*
 * Finds a console, connects to it and publishes its connection info. The constructor registers
 * this object with the finder, and connect starts the finder. Discovered devices are published at
 * once with their name as model. onPacket then connects the device client, reads the firmware
 * version it reports, derives a model, port and session, and publishes the full info. Errors reach
 * onHostAdded as messages, and open, close and reset all stop the finder.
 */
package blob.mixer18;

import blob.console3.MeteringProcessor;
import blob.devson.JsonObject;
import blob.discovery.BaseDiscovery;
import blob.discovery2.DeviceFinder;
import blob.discovery2.DeviceListener;
import blob.discovery2.DiscoveredDevice;
import blob.netinfo.AddressInfo;
import blob.netinfo.MessageSink;
import blob.network2.DeviceClient;
import blob.device10.ConnectionInfo;
import blob.throttle.AbstractConnection;
import blob.transport.AbortedException;
import blob.transport.TransportException;
import blob.version2.VersionParser;

import java.net.SocketException;

/* Base for console connections: finds the device, connects and detects the console model. */
public abstract class ConsoleConnection extends BaseDiscovery implements DeviceListener, MessageSink {

  private final DeviceFinder finder;

  protected final DeviceClient mixer;

  public ConsoleConnection(JsonObject config, DeviceFinder finder, DeviceClient mixer) {
    super(config);

    this.finder = finder;
    this.mixer = mixer;

    this.finder.setValue(this);
  }

  /* -------------------------------------------------------------------------------------------------------------- */

  @Override
  public final void connect() {
    try {
      // Lets the catch below also handle SocketException.
      if (false)
        throw (SocketException) null;
      finder.start(getAddress());
    } catch (TransportException | SocketException e) {
      onHostAdded(e.getMessage());
    }
  }

  @Override
  public final void onPacket(AddressInfo address) throws AbortedException, TransportException {
    mixer.onDeviceFound(this);
    mixer.connect(address);

    String version = mixer.environment.settings.version;

    if (version == null) {
      onHostAdded("Could not detect version, firmware too old?");
      return;
    }

    // Derive the console model from the firmware version string.
    String model = "GLD";

    // Later checks override earlier ones, and a version matching none keeps the GLD default.
    // Example: a version starting with "TLD" gives dLive.
    if (version.startsWith("Bridge") || version.startsWith("Avantis"))
      model = "Avantis";

    if (version.startsWith("TLD"))
      model = "dLive";

    // Example: "iDR10 1.5" gives model "iDR10" and the version "iDR10 1.5 0" before extraction.
    if (version.startsWith("iDR")) {
      model = version.split(" ", 2)[0];
      version += " 0";
    }

    // The subclass decides which derived models it accepts; a rejected model ends here without
    // publishing anything.
    if (!isSupportedModel(model)) {
      onHostAdded("Invalid console model: " + version);
      return;
    }

    int port = resolvePort(model);
    String vString = VersionParser.extractVersion(version);
    MeteringProcessor autopilot = createSession();

    // The resolved port, short version string and new session are published together in one info
    // object.
    onServiceRemoved(new ConnectionInfo(port, model, vString, address, autopilot));
  }

  protected abstract boolean isSupportedModel(String model);

  protected abstract MeteringProcessor createSession();

  /* -------------------------------------------------------------------------------------------------------------- */

  @Override
  public final void open() {
    finder.stop();
  }

  @Override
  public final void close() {
    finder.stop();
  }

  @Override
  public final void reset() {
    finder.stop();
    // After discovery stops, reset also runs the client's execute.
    mixer.execute();
  }

  /* -------------------------------------------------------------------------------------------------------------- */

  @Override
  public final void onDeviceFound(DiscoveredDevice device) {
    // Devices are published as soon as they are found, with an empty version and no session,
    // before any connection is made.
    onServiceAdded(
        new ConnectionInfo(resolvePort(device.name), device.name, "", new AddressInfo(device.address), null));
  }

  @Override
  public final void onTimeout(AbstractConnection connection) {
    DeviceClient client = (DeviceClient) connection;
  }

  @Override
  public final void onError(AbstractConnection connection, String info) {
    DeviceClient client = (DeviceClient) connection;
    onHostAdded("Mixer closed connection");
  }
}
