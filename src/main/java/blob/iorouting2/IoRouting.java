/*
 * Keeps the routing source list for a mixer module and grows or shrinks it as I/O modules report
 * in. The constructor builds a fixed list of option tracks, then creates 24 ModuleSlot handlers
 * registered on the module's event router; each slot owns one port track whose id is 3 plus its
 * index. When a slot receives a value it stores the model name and channel counts, then queues a
 * task on the session event bus that adds, resizes or removes its port in the shared options list
 * and notifies listeners. Every route group reads that same list.
 */
package blob.iorouting2;

import blob.midas.MidasDevice;
import blob.nn.LinkValueHolder;
import blob.model3.DataListener;
import blob.mixer39.MixerModule;
import blob.paths.EventRouter;
import blob.rack2.ModuleBank;
import blob.routing17.ConsoleRouter;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.RouteBuilder;
import blob.routing17.Snapshot;
import blob.routing17.Track;
import blob.routing17.TrackList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import serialisation.ConsoleValueOuterClass.ConsoleValue;

public final class IoRouting extends ConsoleRouter.AbstractConsoleRouter<MixerModule> {

  /**
   * One slot per module position 0 to 23, in index order; each is also registered as an event
   * handler on the router.
   */
  public final List<ModuleSlot> slots = new ArrayList<>();

  private TrackList<Item> options;

  public IoRouting(MixerModule paramMixerModule) {
    super(paramMixerModule);
    // Builds options before any slot exists, since the tasks that slots queue add ports to and
    // remove ports from this list.
    getParallelGroup();

    EventRouter eventRouter = paramMixerModule.getController();

    for (int i = 0; i < 24; i++) {
      ModuleSlot moduleSlot =
          new ModuleSlot(paramMixerModule.keyBuilder.aesDeviceCardInfo(i), eventRouter, i);
      slots.add(moduleSlot);
      eventRouter.addHandler(moduleSlot);
    }
  }

  /**
   * Fills options with fixed source tracks; ids 30 to 37 sit above the slot port ids 3 to 26, so
   * sorting by id places module ports between Surface and the mix outputs.
   */
  private void getParallelGroup() {
    options = new TrackList<>();

    Track none = new Track<>("None", 0);
    none.children.add(new Item(0, "None"));
    options.add(none);

    Track surface = new Track<>("Surface", 1);
    surface.label = "S";
    RouteBuilder.addNodes(surface, 8);
    // Talk In and TB In take items 8 and 9, after the eight nodes RouteBuilder adds to Surface.
    surface.children.add(new Item(8, "Talk In"));
    surface.children.add(new Item(9, "TB In"));
    options.add(surface);

    // The resolved tracks go in with ids 30, 32, 31 in that order; the list is sorted by id only
    // when a module port is added.
    options.add(new RouteBuilder.RouteResolver(device, new RouteBuilder.SourceIdProvider())
        .resolve(30, ((MidasDevice) device.model).mixType));
    options.add(new RouteBuilder.RouteResolver(device, new RouteBuilder.SourceIdProvider())
        .resolve(32, ((MidasDevice) device.model).mainType));
    options.add(new RouteBuilder.RouteResolver(device, new RouteBuilder.SourceIdProvider())
        .resolve(31, ((MidasDevice) device.model).matrixType));

    // The input block resolves under id 33 and is shown under the name Direct Out.
    Track directOut = new RouteBuilder.RouteResolver(device, new RouteBuilder.SourceIdProvider())
        .resolve(33, ((MidasDevice) device.model).inputType);
    directOut.name = "Direct Out";
    options.add(directOut);

    Track monitor = new Track<>("Monitor", 34);
    monitor.children.add(new Item(0, "ExtTalk"));
    monitor.children.add(new Item(1, "Mon A L"));
    monitor.children.add(new Item(2, "Mon A R"));
    monitor.children.add(new Item(3, "Mon B L"));
    monitor.children.add(new Item(4, "Mon B R"));
    options.add(monitor);

    Track shoutOut = new Track("ShoutOut", 35);
    RouteBuilder.addNodes(shoutOut, 12);
    options.add(shoutOut);

    Track speakerOut = new Track("SpeakerOut", 36);
    RouteBuilder.addNodes(speakerOut, 6);
    options.add(speakerOut);

    Track srcOut = new Track("SrcOut", 37);
    RouteBuilder.addNodes(srcOut, 2);
    options.add(srcOut);
  }

  /**
   * Ignores number: every group gets the same options list, including module ports added later.
   */
  @Override public TrackList<Item> getRouteGroup(int number) {
    return options;
  }

  @Override public TrackList<Endpoint> getTargets() {
    return null;
  }

  @Override public Snapshot.Tag[] getRouteTypes() {
    return new Snapshot.Tag[] {
        new Snapshot.Tag(0, "Input A"),
        new Snapshot.Tag(1, "Input B"),
        new Snapshot.Tag(2, "Input Tape")
    };
  }

  @Override public blob.track.Track getInputPort(ModuleBank moduleBank) {
    return null;
  }

  @Override public blob.track.Track getOutputPort(ModuleBank moduleBank) {
    return null;
  }

  public final class ModuleSlot extends LinkValueHolder implements DataListener<Object> {
    public int totalInputs;
    public int totalOutputs;
    public String model = "";
    Track<Item> port;

    ModuleSlot(String paramString, EventRouter paramEventRouter, int paramInt) {
      super(paramString, paramEventRouter);

      this.port = new Track("", 3 + paramInt);
    }

    /**
     * True only for model names beginning with DL or HUB4; an empty model, as after a reset, gives
     * false.
     */
    public final boolean toBytes() {
      if (model.startsWith("DL") || model.startsWith("HUB4")) {
        return true;
      }
      return false;
    }

    /**
     * The task reads model and totalInputs when it runs, not when it is queued, so a later
     * applyValue that lands before it runs decides the result.
     */
    private void scheduleApply() {
      IoRouting.this.device.session.getEventBus().offerTask(() -> {
        port.name = model;

        // Zero inputs removes the port from options instead of leaving an empty track.
        if (totalInputs == 0) {
          options.removeById(port.id);
          IoRouting.this.notifyListeners();
          return;
        }

        // Rebuilds nodes only when the count changes: 8 existing children and totalInputs 16 clear
        // the port and add 16, while an equal count keeps the existing items.
        if (port.children.size() != totalInputs) {
          port.children.clear();
          RouteBuilder.addNodes(port, totalInputs);
        }

        // Adds the port once and re-sorts, so it lands at its id position among the fixed tracks.
        if (options.findById(port.id) == null) {
          options.add(port);
          options.sortById();
        }

        IoRouting.this.notifyListeners();
      });
    }

    /**
     * Expects a map value; a string model makes the totals count, and a missing or non-int total
     * becomes 0, which the queued task treats as removal of the port.
     */
    @Override public final void applyValue(ConsoleValue paramConsoleValue) {
      Map<String, ConsoleValue> mapValue = paramConsoleValue.getMap().getContentsMap();

      ConsoleValue modelValue = mapValue.get("model");
      if (modelValue != null && modelValue.hasString()) {
        model = modelValue.getString();

        ConsoleValue totalInputsValue = mapValue.get("totalInputs");
        if (totalInputsValue != null && totalInputsValue.hasInt32()) {
          totalInputs = totalInputsValue.getInt32();
        } else {
          totalInputs = 0;
        }

        ConsoleValue totalOutputsValue = mapValue.get("totalOutputs");
        if (totalOutputsValue != null && totalOutputsValue.hasInt32()) {
          totalOutputs = totalOutputsValue.getInt32();
        } else {
          totalOutputs = 0;
        }

        scheduleApply();
        return;
      }

      // No usable model: reset to empty, which the queued task turns into removal of the port.
      totalInputs = 0;
      totalOutputs = 0;
      model = "";
      scheduleApply();
    }

    @Override public void dataChanged(Object oldValue, Object newValue) {

    }
  }
}
