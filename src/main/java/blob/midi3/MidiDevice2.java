/*
 * Tracks the MIDI controllers whose names match a configured name, on one named device or on every
 * device when deviceName is empty. It listens to the MIDI service for devices and to each matching
 * device's host for controllers. The matching list is kept and every add or remove is forwarded to
 * the owner listener. The owner must call activate and deactivate; reaching onStart or onStop
 * subscribes or unsubscribes. The owner reads the controllers list under a lock on the list
 * itself.
 */
package blob.midi3;

import blob.settings3.ItemList;
import blob.control3.Control;
import blob.controllers.ControllerListener;
import blob.controllers.SlotListener;
import blob.menu.MenuNode;
import blob.devson.JsonObject;
import blob.mixservice.ServiceContext;

import java.util.ArrayList;
import java.util.List;

public final class MidiDevice2 extends blob.control4.Control implements ControllerListener, SlotListener {

  public String deviceName = "";
  public String controllerName = "";
  /**
   * Guarded by synchronizing on the list itself; owners in this package lock the same object when
   * reading it.
   */
  final List<Control> controllers = new ArrayList<>();
  /**
   * True means controllerName is a case-insensitive prefix; false means it must equal the whole
   * name.
   */
  private final boolean prefixMatch;
  /**
   * Receives every forwarded add and remove, and the remove even for controllers that never
   * matched.
   */
  private final ControllerListener owner;

  public MidiDevice2(ServiceContext context, ControllerListener owner, boolean prefixMatch) {
    super(null, context);
    this.prefixMatch = prefixMatch;
    this.owner = owner;
  }

  @Override public String getDefaultLabel() {
    if (deviceName.isEmpty()) return "Midi " + controllerName;
    return "Midi " + deviceName + "/" + controllerName;
  }

  @Override public String getValueText() {
    synchronized (controllers) {
      if (controllers.isEmpty()) return "";
      return controllers.get(0).name;
    }
  }

  @Override public void onStart() {
    var mm = context.getMidi();
    if (mm == null) return;
    // Devices that already exist are scanned once the subscription completes. The base start runs
    // only if that scan found a matching controller.
    mm.addDeviceListener(this).onComplete(a -> {
      for (var s : mm.devices) onSlotAdded(s);
      if (!controllers.isEmpty()) {
        super.onStart();
      }
    });
  }

  @Override public void onStop() {
    var mm = context.getMidi();
    if (mm != null) {
      mm.removeDeviceListener(this);
      for (var s : mm.devices) s.host.removeListener(this);
    }
    synchronized (controllers) {
      controllers.clear();
    }
    super.onStop();
  }

  @Override public boolean applyTrigger(boolean v, Object s) {
    return false;
  }
  
  @Override public ItemList<MenuNode> createResults() {
    ItemList<MenuNode> r = super.createResults();
    var mm = context.getMidi();
    if (mm == null) return r;
    var midiDeviceM = MenuNode.create("Midi device").setKey("deviceName");
    midiDeviceM.counter = 4;
    // Prefix mode offers an "Any" choice whose empty value means every device, and it takes the
    // controller prefix as free text.
    if (prefixMatch) {
      midiDeviceM.add(MenuNode.create("Any").setValue(""));
    }
    for (var g : mm.devices) {
      var ctrI = MenuNode.create(g.name).setValue(g.name);
      midiDeviceM.add(ctrI);
      // Exact mode nests each device's controller names under it, so picking one sets
      // controllerName.
      if (!prefixMatch) {
        ctrI.setKey("controllerName");
        for (var a : g.host.controllers) {
          ctrI.add(MenuNode.create(a.name).setValue(a.name));
        }
      }
    }
    r.add(midiDeviceM);
    if (prefixMatch) {
      r.add(MenuNode.createWithKey("Control name (prefix)", "controllerName"));
    }
    return r;
  }
  
  @Override public void writeConfig(JsonObject d) {
    d.putString("controllerName", controllerName);
    d.putString("deviceName", deviceName);
  }

  @Override public void readConfig(JsonObject d, boolean existing) {
    this.controllerName = d.getString("controllerName", null);
    // Configs without controllerName fall back to the older "ctrlNamePrefix" key.
    if (controllerName == null) {
      this.controllerName = d.getString("ctrlNamePrefix", "_");
    }
    this.deviceName = d.getString("deviceName", "");
  }

  @Override public void onSlotAdded(blob.device.MidiDevice2 slot) {
    if (deviceName.isEmpty() || slot.name.equals(deviceName)) {
      // Detaching first means a device reported twice does not gain a second listener, and its old
      // controllers are removed before being re-added.
      onSlotRemoved(slot);
      slot.host.addListener(this).onComplete(a -> {
        for (var c : slot.host.controllers) {
          onControllerAdded(c);
        }
      });
    }
  }

  @Override public void onSlotRemoved(blob.device.MidiDevice2 slot) {
    slot.host.removeListener(this).onComplete(a -> {
      for (var c : slot.host.controllers) {
        onControllerRemoved(c);
      }
    });
  }

  @Override public void onControllerAdded(Control ctrl) {
    if (matchesName(ctrl)) {
      synchronized (controllers) {
        controllers.add(ctrl);
      }
      // Called while no lock is held here, but onControllerChanged may reach this path with the
      // list lock held.
      owner.onControllerAdded(ctrl);
    }
  }

  @Override public void onControllerRemoved(Control ctrl) {
    synchronized (controllers) {
      controllers.remove(ctrl);
    }
    // Forwarded unconditionally, so owners must tolerate removals of controllers they never saw.
    owner.onControllerRemoved(ctrl);
  }

  @Override public void onControllerChanged(Control ctrl) {
    // A renamed tracked controller is dropped once its name stops matching. An untracked one is
    // offered again, and onControllerAdded applies the name check.
    synchronized (controllers) {
      if (controllers.contains(ctrl)) {
        if (!matchesName(ctrl)) {
          onControllerRemoved(ctrl);
          return;
        }
      } else {
        onControllerAdded(ctrl);
      }
    }
  }

  /**
   * Both names are lower-cased. For example, prefix "fad" matches "Fader1" in prefix mode, while
   * exact mode needs "fader1". An empty prefix matches nothing.
   */
  private boolean matchesName(Control c) {
    var cc = c.name.toLowerCase();
    var cp = controllerName.toLowerCase();
    return (prefixMatch && !cp.isEmpty() && cc.startsWith(cp)) ||
        (!prefixMatch && cc.equals(cp));
  }

  @Override public float getNormalizedValue() { return 0; }
  @Override public boolean isOn() { return false; }
  @Override public void toggle(Object s) { }
  @Override public void step(int s) { }
  @Override public void applyNormalized(float s, Object origin) {  }

}
