/*
 * Turns model changes and bound actions into console messages. One action forwards raw records by
 * path. Two actions send configuration pages and post a status notice after a timer. Model updates
 * are split into a route prefix and a numeric type, and the value is encoded into the payload.
 * bind must run before any action or update, since it supplies the mixer and device client, and
 * messageRouter is assigned from outside.
 */
package blob.mixer18;

import blob.data.ByteBuffer2;
import blob.binding.Binding;
import blob.config2.ConfigRecord;
import blob.connection.BaseConnection;
import blob.console3.MeteringProcessor;
import blob.layout3.ChannelLayout;
import blob.message2.Message;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.network2.DeviceClient;
import blob.paths.EventRouter;
import blob.press.PressTimer;
import blob.app.Route;
import blob.timeout.PeriodicTask;

/** Sends value changes and configuration requests to the console. */
public final class ControlRouter extends EventRouter {

  private MixerBase<?> stateCache;
  private DeviceClient console;
  /** Resolves routes by path prefix. */
  public ChannelRegistry messageRouter;

  public ControlRouter() {

    addAction(
        new Binding<>("s", (data, origin) -> {
          // "s" sends the record's type and payload unchanged on the route found by its path.
          Route route = messageRouter.findByName(data.path);
          Message p = new Message();
          p.type = data.type;
          p.payload = data.payload;

          console.sender.send(p, route);
        }, ConfigRecord.class));

    addAction(new Binding<>("cfgSt", (request, origin) -> {
      DrBoxDevice builder = console.environment;
      Message p = builder.applyPage(request, (ChannelLayout) stateCache.model);

      console.sender.send(p, builder);

      // The status notice is posted when the 400 timer fires, not when the message is sent.
      PeriodicTask task = new PressTimer(400, (byte) 0);
      task.listener = () -> target.onStatus("Channel configuration changed", true);
      task.start();
    }, ConsoleSettings.class));

    addAction(new Binding<>("cfgBox", (request, origin) -> {
      DrBoxDevice builder = console.environment;
      ChannelLayout model = (ChannelLayout) this.stateCache.model;
      Message p = builder.pageFor(request);

      console.sender.send(p, builder);

      PeriodicTask task = new PressTimer(400, (byte) 0);
      task.listener = () -> target.onStatus("Channel configuration changed", true);
      task.start();
    }, ConsoleSettings.class));
  }

  @Override
  public final void bind(BaseConnection<?, ?> console, MixerBase<?> mixer) {
    super.bind(console, mixer);

    this.stateCache = mixer;
    this.console = ((MeteringProcessor) console).getConfig();
  }

  @Override
  public final <T> void onAdded(Model<T> target) {
    // Index -1 means integers are always sent as two bytes on this path.
    sendPathMessage(target.getTitle(), target.getValue(), -1);
  }

  @Override
  public final <T> void processWithPriority(Model<T> target, int value) {
    sendPathMessage(target.getTitle(), target.getValue(), value);
  }

  private void sendPathMessage(String field, Object value, int index) {
    // Example: "mix/4098" looks up route "mix" and sends type 4098. A second part that is not a
    // number makes parseInt throw.
    String[] path = field.split("/", 2);

    if (path.length < 2)
      // The path has no "/" separator
      return;

    Route route = this.messageRouter.findByName(path[0]);

    if (route == null)
      // No route is configured for the path prefix.
      return;

    int status;

    // A negative route status skips the send; otherwise the status becomes the message flags.
    if ((status = route.getStatus()) < 0)
      return;

    Message p = new Message();

    if (!encodeValue(p, value, index))
      // The value type is not supported.
      return;

    p.status = route.getKind();
    p.flags = status;
    p.type = Integer.parseInt(path[1]);

    console.send(p);
  }

  private static boolean encodeValue(Message p, Object value, int index) {
    int scalar;

    if (value instanceof Float) {
      // Floats are truncated toward zero, e.g. 3.7f becomes 3, then sent as two bytes.
      scalar = (int) (float) (Float) value;
    } else if (value instanceof Boolean) {
      p.payload = new byte[1];
      p.payload[0] = (byte) ((Boolean) value ? 1 : 0);

      return true;
    } else if (value instanceof Integer) {
      scalar = (Integer) value;

      // Only processWithPriority can pass index 1, which sends the low byte alone, e.g. 300
      // becomes 44.
      if (index == 1) {
        // Single byte value.
        p.payload = new byte[]{(byte) scalar};

        return true;
      }
    } else if (value instanceof String) {
      String source = (String) value;
      // Uses the platform default charset, and the extra last byte stays zero.
      byte[] raw = source.getBytes();

      // Zero-terminated string.
      p.payload = new byte[raw.length + 1];
      System.arraycopy(raw, 0, p.payload, 0, raw.length);

      return true;
    } else if (value instanceof byte[]) {
      p.payload = (byte[]) value;

      return true;
    } else {
      return false;
    }
    // Two-byte big-endian encoding shared by floats and integers; e.g. 300 becomes 0x01 0x2C.
    p.payload = new byte[2];
    ByteBuffer2.BIG_ENDIAN.writeInt16(p.payload, 0, scalar);

    return true;
  }
}
