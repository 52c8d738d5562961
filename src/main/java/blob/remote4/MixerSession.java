/*
 * Keeps a remote instance's models in step with the interface over one MixerSocket. onCodec wires
 * the pieces: channels are built, the session becomes the socket's listener, and it subscribes to
 * the pending tracker. Each parsed packet reaches routePacket, which picks a path by header type:
 * type 8 maps the input hierarchy, type 3 goes to the CommandRouter's dispatch, type 15 finishes
 * the tracker, and type 2 applies a named value and counts it toward sync progress. Outgoing
 * parameter changes pass from ParamSender through send to the socket. When the tracker reports
 * done, it is detached and a type 7 packet is sent.
 */
package blob.remote4;

import blob.remotemix.ChannelBuilder;
import blob.connection.BaseConnection;
import blob.connection.Options;
import blob.connstate.StateEvent;
import blob.connstate.TopState;
import blob.consolesync.ConsoleSession;
import blob.consolesync.SessionListener;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.mixer32.ChannelListener;
import blob.model3.Model;
import blob.netinfo.AddressInfo;
import blob.packet5.EntryListPacket;
import blob.packet5.NamedValuePacket;
import blob.packet5.Packet;
import blob.packet5.PacketHeader;
import blob.packet5.PlaceholderPacket;
import blob.packet5.PropertyListPacket;
import blob.packet5.ServerInfoPacket;
import blob.ws.Frame;
import blob.tree2.TaggedValue;

import java.io.IOException;

/**
 * Session with a remote instance, keeps properties in sync with interface.
 */
public final class MixerSession
    extends BaseConnection<CommandRouter, MixerSocket>
    implements SessionListener, MixerListener {

  /**
   * Reused for every type 2 packet; its name and value are overwritten before each applyValue
   * call.
   */
  private final TaggedValue binding;
  private PendingTracker tracker;
  private final ChannelBuilder handlers = new ChannelBuilder();
  private final ChannelListener paramSender;

  public MixerSession(final MixerSocket client) {
    super(client);
    binding = new TaggedValue();
    paramSender = new ParamSender(this);
    // The router must exist before the tracker, which receives it so it can read the registered
    // handlers.
    session = new CommandRouter();
    tracker = new PendingTracker(client, session);
  }

  /*
    Initialization + Utilities
   */


  /** Registers the listeners and starts the session. */

  @Override

  public final void onCodec(final Options options) {
    // Channels are built from the renderer first; super.onCodec runs last, after this session is
    // the socket's listener and subscribed to the tracker.
    handlers.buildChannels(renderer);
    config.onDeviceFound(this);
    config.listener = this;
    tracker.addListener(this);
    super.onCodec(options);
  }

  /** Returns an object for sending parameter changes. */

  @Override
  public final ChannelListener createCodec() {
    // Returns the same ParamSender instance on every call.
    return paramSender;
  }

  /** Handles incoming data from the mixer. */

  private void routePacket(final Packet packet) {
    if (packet.header.type == 8) {
      // Interface update
      EntryListPacket hierarchy = (EntryListPacket) packet;
      handlers.mapInputs(hierarchy);
    } else if (packet.header.type == 3) {
      // Device event
      PropertyListPacket list = (PropertyListPacket) packet;
      session.dispatch(list);
    } else if (packet.header.type == 15) {
      // Done sending
      if (tracker != null) {
        // tracker is null after onDone, so a late type 15 or type 2 packet no longer touches
        // progress.
        tracker.finish();
      }
    } else if (packet.header.type == 2) {
      // Label
      NamedValuePacket update = (NamedValuePacket) packet;
      binding.name = update.name;
      binding.value = update.value.data;
      Model<?> label = session.applyValue(binding);
      // A name with no registered model is not counted as received.
      if (label == null)  {return;}
      if (tracker != null) {
        tracker.markReceived(label);
      }
    }
  }

  /** Sends raw data to the remote. */

  @Override

  public final void send(final byte[] data) {
    // Raw bytes go through the socket's sendBytes, which does nothing when there is no transport.
    config.sendBytes(data);
  }

  /**
   * Returns a tracker.
   */

  @Override

  public final ConsoleSession getChannel() { return tracker; }

  @Override
  public final AddressInfo getAddress() {
    return config.getTarget();
  }

  @Override
  public final void onConnectionChange(final StateEvent details) {
    String s;
    // IDLE logs a closed connection, any other state except CONNECTED logs a lost one, and
    // CONNECTED logs nothing.
    if (details.top == TopState.IDLE) {
      s = "Remote instance closed connection to mixer";
    } else if (details.top != TopState.CONNECTED) {
      s = "Remote instance lost connection to mixer";
    } else {return;}

    onLog(s);
  }

  @Override
  public final void onDeviceFound(final ServerInfoPacket pack) {}

  @Override
  public final void onResponse(final Frame r) {}

  @Override
  public final void onProgress(final int percent) {}

  @Override
  public final void onDone() {
    // Detaching and clearing the tracker makes routePacket skip tracking from here on; the type 7
    // packet then goes to the mixer.
    tracker.removeListener(this);
    tracker = null;
    PlaceholderPacket p = new PlaceholderPacket(new PacketHeader());
    p.header.type = 7;
    config.send(p);
  }

  @Override
  public final void onError(final String error) {}

  @Override
  public final JsonObject createOptions() {
    String data = config.lastState.motd;
    // An empty motd gives empty options, as does text that fails to parse.
    if (data.isEmpty()) {return new JsonObject();}
    try {
      return new JsonParser().parse(data);
    } catch(final IOException ex) {
      return new JsonObject();
    }
  }

  @Override
  public final void onPacketParsed(final Packet packet0) {
    Packet packet = packet0;
    routePacket(packet);
  }
}
