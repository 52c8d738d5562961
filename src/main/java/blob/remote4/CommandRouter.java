/*
 * Routes property lists that come from the remote to the models registered on this router, and
 * sends local changes back out through the inherited target. A packet named after EXEC_COMMAND
 * becomes a sendMessage call with an action and an argument. Any other name selects an observable
 * list in tasksById, which the packet either trims, replaces or extends with a page of JSON
 * entries. Named values are applied to the model in handlersById that has the same name. Outgoing
 * messages are either a named value carrying a model's label and value, or an exec property list.
 */
package blob.remote4;

import blob.connection.BaseConnection;
import blob.mixer37.MixerBase;
import blob.devson.DevsonArray;
import blob.devson.DevsonException;
import blob.devson.DevsonMapper;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.model3.Model;
import blob.model3.ObservableList;
import blob.packet5.NamedValuePacket;
import blob.packet5.Packet;
import blob.packet5.PacketHeader;
import blob.packet5.PropertyListPacket;
import blob.paths.EventRouter;
import blob.tree2.TaggedValue;
import blob.values.ValueOrigin;

import java.io.IOException;

/**
 * Dispatches incoming property lists by routing them to label models.
 */
public final class CommandRouter extends EventRouter {
  /**
   * Name that marks a property list as an action call. dispatch checks for it on incoming packets
   * and buildExecPacket sets it on outgoing ones, so changing it changes both directions.
   */
  public static String EXEC_COMMAND = "exec";

  @Override

  public final void bind(final BaseConnection<?, ?> self, final MixerBase<?> sender) {
    super.bind(self, sender);
  }

  /*
    Dispatching Packets
   */


  /** Adds a handler for value changes. */

  @Override

  public final void dispatch(final Model<?> handler, final int access) {
    // Only the handler is registered; the access value plays no part here.
    super.addHandler(handler);
  }

  public final void dispatch(final PropertyListPacket pack) {
    String name = pack.namedValue.name;

    // Exec packets skip the label lookup entirely, and execute reads their first two properties.
    if (name.equals(EXEC_COMMAND)) {
      execute(pack, this);
      return;
    }

    ObservableList<?> labels = tasksById.get(name);
    // A packet whose name has no registered list is dropped without effect.
    if (labels == null) {return;}

    // Flag 2 removes the entry at index count. An index past the end does nothing, so count 5 on a
    // list of 3 is ignored.
    if (pack.flag == 2) {
      if (pack.count < labels.size()) {
        labels.remove(pack.count);
      }
      return;
    }

    if (pack.properties.isEmpty()) {
      return;
    }
    // The first property must hold JSON text whose "l" member is the array of entries to load.
    String s = (String) pack.properties.get(0).data;

    try {
      JsonObject o = new JsonParser().parse(s);
      DevsonArray l = o.getValue("l");
      // Flag 0 clears the list before loading, which replaces its contents; any other flag loads
      // the page at offset count on top of the existing entries. Clearing happens only after
      // parsing succeeds, so bad JSON leaves the list untouched.
      if (pack.flag == 0) {
        labels.clear();
      }
      labels.getLoader().loadPage(l, pack.count);
    } catch (final IOException | DevsonException ex) {
      ex.printStackTrace();
    }
  }


  /** Applies an incoming tagged value to its model. */

  @Override
  public final Model<?> applyValue(final TaggedValue tv) {
    Model<?> label = handlersById.get(tv.name);
    if (label == null) {return null;}

    Object value = tv.value;

    try {
      // Any exception from setting the value is dropped, and the label is still returned, so the
      // caller treats it as received.
      setValue(label, value, null);
    } catch(final Exception ex) {}
    return label;
  }

  /**
   * A null value leaves the model's current value in place; origin is passed through unchanged.
   */
  public static void setValue(final Model label, final Object value, final ValueOrigin origin) {
    if (value == null) {return;}
    Object value0 = label.getValue();
    if (value0 != null) {
      value0.getClass();
      value.getClass();
    }
    label.setValue(value, origin);
  }

  /*
    Sending Packets
   */

  /** Sends a model's current value to the remote. */

  @Override
  public final <T> void onAdded(final Model<T> model) {
    // Announces a newly added model to the remote by sending its label as the name, together with
    // its current value.
    NamedValuePacket request = new NamedValuePacket(new PacketHeader());
    request.name = model.getLabel();
    request.setValue(model.getValue());
    target.send(request.serialize());
  }

  /** Sends an event to the mixer. */

  @Override

  public final void invokeAction(final String action, final Object argument) {
    Packet packet = buildExecPacket(action, argument);
    target.send(packet.serialize());
  }

  /**
   * Expects the action at property 0 and the argument at property 1, both as strings. A list with
   * fewer than two properties throws an IndexOutOfBoundsException.
   */
  public static void execute(final PropertyListPacket packet, final EventRouter dispatcher) {
    String action = (String) packet.properties.get(0).data;
    String arg = (String) packet.properties.get(1).data;
    dispatcher.sendMessage(action, arg);
  }

  /** Builds the packet that carries an action and its argument. */

  private static PropertyListPacket buildExecPacket(final String action, final Object argument) {
    PropertyListPacket request = new PropertyListPacket(new PacketHeader());
    request.setName(EXEC_COMMAND);
    request.flag = 0;
    request.properties.add(new NamedValuePacket.Value(action));

    JsonObject jsonObject;
    try {
      // A mapping failure is rethrown unchecked, so invokeAction throws instead of sending a
      // partial packet.
      jsonObject = DevsonMapper.toDevsonObject(argument, false);
    } catch(final DevsonException ex) {
      throw new RuntimeException(ex);
    }

    String json = new JsonParser().serialize(jsonObject);
    // The argument travels as JSON text at property 1 and the action at property 0, which is the
    // layout execute reads.
    request.properties.add(new NamedValuePacket.Value(json));
    return request;
  }

  /*
     Initialization + Utilities
   */


  @Override
  public final boolean isActive() {return true;}
}
