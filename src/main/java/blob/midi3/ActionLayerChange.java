/*
 * Switches MIDI controller layers. In absolute mode it enables layer actionIndex in every slot of
 * every matched controller. In toggle mode it steps actionIndex through all layer positions on
 * each trigger. MidiDevice2 finds controllers by name prefix and reports them back through the
 * ControllerListener callbacks. Each reported layer's enabled model is watched, and any change
 * re-evaluates whether actionIndex is the active layer. A listener notification is sent only when
 * that on/off state flips, and the state also drives isOn and the delegated preset.
 */
package blob.midi3;

import blob.settings3.ItemList;
import blob.control4.Control;
import blob.controllers.ControllerListener;
import blob.menu.MenuNode;
import blob.devson.JsonObject;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer31.MixerColor;
import blob.mixservice.ServiceContext;

import java.util.ArrayList;
import java.util.List;

public final class ActionLayerChange extends Control implements ControllerListener,
    DataListener, blob.control3.ControlListener {

  /**
   * Target layer in absolute mode; in toggle mode it is the cursor that applyTrigger advances and
   * wraps.
   */
  public int actionIndex;
  public int selectMode = 0;
  private final MidiDevice2 midi;
  /**
   * Layer restored when the action is triggered off; -1 makes the off trigger do nothing.
   */
  private int pendingIndex = 0;
  /**
   * Last state computed by startIfEnabled, kept so updateOutput notifies only when it changes.
   */
  private boolean active4 = false;
  /**
   * Layer at actionIndex in the first slot that has one, or null; used for the preset and the
   * attachment.
   */
  private Control currentLayer;
  /**
   * Layers whose enabled model this object listens to; addLayer keeps it free of duplicates.
   */
  private final List<Control> layers = new ArrayList<>();

  public ActionLayerChange(ServiceContext context) {
    super("actionLayerChange", context);
    midi = new MidiDevice2(context, this, true);
  }

  public void setControllerName(String controllerName) {
    midi.controllerName = controllerName;
  }

  @Override public String getDefaultLabel() {
    if (selectMode == 1) return "Toggle Action Layer for " + midi.controllerName;
    return "Action Layer " + actionIndex + " for " + midi.controllerName;
  }

  @Override public String getValueText() {
    return "";
  }

  @Override public void onStart() {
    // When the target is layer 0, the fallback defaults to layer 1 so switching off does not
    // re-enable layer 0 itself, unless trigger(true) later finds another enabled layer.
    if (actionIndex == 0) pendingIndex = 1;
    midi.activate().onComplete(a -> {
      super.onStart();
    });
  }

  @Override public void onStop() {
    // Undo the enabled listeners and controller listeners before the device drops its controller
    // list, so no callbacks arrive after stop.
    for (Control li : layers) li.enabled.removeListener(this);
    layers.clear();
    synchronized (midi.controllers) {
      for (blob.control3.Control li : midi.controllers) li.removeListener((blob.control3.ControlListener) this);
    }
    midi.deactivate();
    super.onStop();
  }

  @Override public ItemList<MenuNode> createResults() {
    ItemList<MenuNode> r = midi.createResults();
    MenuNode n3 = MenuNode.create("Absolute").setValue(0).setKey("actionIndex");
    // Offers absolute targets 0 to 99 regardless of how many layers the controllers really have.
    for (int i = 0; i < 100; i++) n3.add(MenuNode.create("Action layer " + i).setValue(i));
    MenuNode n2 = MenuNode.create("Mode").setKey("selectMode").add(n3);
    n2.add(MenuNode.create("Toggle through all").setValue(1));
    return r.add(n2);
  }

  @Override public void writeConfig(JsonObject d) {
    d.putInt("actionIndex", actionIndex);
    d.putInt("selectMode", selectMode);
    midi.writeConfig(d);
  }

  @Override public void readConfig(JsonObject d, boolean existing) {
    actionIndex = d.getInt("actionIndex", 0);
    selectMode = d.getInt("selectMode", 0);
    midi.readConfig(d, existing);
  }

  @Override public Model<MixerColor> getPreset() {
    // With column -1 the preset follows the current layer; the identity check avoids calling
    // getPreset on itself in a loop.
    if (column == -1 && currentLayer != null) {
      if (currentLayer == this) return super.getPreset();
      return currentLayer.getPreset();
    }
    return super.getPreset();
  }

  @Override public Object getAttachment() {
    return currentLayer;
  }

  @Override public float getNormalizedValue() {
    return 0;
  }

  @Override public float getValue() {
    return actionIndex;
  }

  @Override public boolean isOn() {
    // Toggle mode always reports off, so toggle always triggers with true; the toggle branch of
    // applyTrigger ignores the value anyway.
    if (selectMode == 1) {
      return false;
    }
    return active4;
  }

  @Override public void toggle(Object s) {
    boolean v = !isOn();
    trigger(v, this);
  }

  @Override public void step(int s) {
  }

  @Override public boolean applyTrigger(boolean v, Object s) {
    List<blob.control3.Control> cc = midi.controllers;
    synchronized (cc) {
      if (cc.isEmpty()) {
        return false;
      }
      if (selectMode == 1) {
        actionIndex++;
        // Example: with at most 3 layers in any slot and actionIndex 2, the increment gives 3,
        // which wraps to 0.
        int maxLayerCount1 = maxLayerCount(cc);
        if (actionIndex >= maxLayerCount1) actionIndex = 0;
        setActiveLayer(actionIndex);
        startIfEnabled();
        // This path notifies every time and does not update active4, unlike updateOutput.
        notifyListeners(true, false, false, s, 0);
        return false;
      }
      if (v) {
        // remember another enabled layer to fall back to when switched off
        for (var slot : cc.get(0).getSubNodes()) {
          var layers = slot.layers;
          for (int j = 0; j < layers.size(); j++) {
            var item = layers.get(j);
            if (item.enabled.getValue() && j != actionIndex) {
              pendingIndex = j;
              break;
            }
          }
        }
        setActiveLayer(actionIndex);
        updateOutput(s);
        return false;
      } else {
        // A pendingIndex of -1 would otherwise reach setActiveLayer as an out-of-range index and
        // disable every layer.
        if (pendingIndex == -1) {
          return false;
        }
        setActiveLayer(pendingIndex);
        updateOutput(s);
        return false;
      }
    }
  }

  /**
   * Applies the index to every slot of every controller: each other layer that is on is switched
   * off first, then the chosen one is switched on. The origin passed is this object.
   */
  private void setActiveLayer(int index) {
    List<blob.control3.Control> cc = midi.controllers;
    synchronized (cc) {
      for (var c : cc) {
        for (var slot : c.getSubNodes()) {
          var layers = slot.layers;
          for (int i = 0; i < layers.size(); i++) {
            if (i != index) {
              var e = layers.get(i).enabled;
              if (e.getValue()) e.setValue(false, this);
            }
          }
          // An index past a slot's size leaves that slot with all layers disabled.
          if (index >= 0 && index < layers.size()) {
            layers.get(index).enabled.setValue(true, this);
          }
        }
      }
    }
  }

  @Override public void applyNormalized(float s, Object origin) {
  }

  private void handleChange(Object origin) {
    if (origin == this) return;
    updateOutput(origin);
  }

  /**
   * Recomputes the state and updates currentLayer as a side effect. Listeners are told only on a
   * real change from active4.
   */
  private void updateOutput(Object origin) {
    boolean v = startIfEnabled();
    if (v == this.active4) return;
    this.active4 = v;
    notifyListeners(true, false, false, origin, 0);
  }

  /**
   * Returns true only when no controller has a different enabled layer and at least one has layer
   * actionIndex enabled. Controllers lacking that index in every slot are neutral.
   */
  private boolean startIfEnabled() {
    List<blob.control3.Control> cc = midi.controllers;
    synchronized (cc) {
      if (cc.isEmpty()) return false;
      Control li = null;
      for (blob.control3.Control ctrl : cc) {
        li = findLayer(ctrl);
        if (li != null) break;
      }
      this.currentLayer = li;
      boolean sn = false;
      for (blob.control3.Control ctrl : cc) {
        int r = checkLayerState(ctrl);
        if (r == 0) continue;
        else if (r == -1) return false;
        sn = true;
      }
      return sn;
    }
  }

  /**
   * Returns the actionIndex layer of the first slot that is long enough, or null if every slot is
   * shorter.
   */
  private Control findLayer(blob.control3.Control ctrl) {
    for (var slot : ctrl.getSubNodes()) {
      if (actionIndex < slot.layers.size()) {
        return slot.layers.get(actionIndex);
      }
    }
    return null;
  }

  @Override public void onControllerAdded(blob.control3.Control ctrl) {
    ctrl.addListener((blob.control3.ControlListener) this);
    // The layer bookkeeping runs later as an event bus task. addLayer ignores layers already
    // tracked, so repeated reports do not double the listeners.
    context.getEventBus().offerTask(() -> {
      boolean sn = false;
      for (var slot : ctrl.getSubNodes()) {
        for (var c : slot.layers) {
          if (addLayer(c)) {
            sn = true;
          }
        }
      }
      if (sn) updateOutput(this);
    });
  }

  @Override public void onControllerRemoved(blob.control3.Control ctrl) {
    ctrl.removeListener((blob.control3.ControlListener) this);
    context.getEventBus().offerTask(() -> {
      for (var slot : ctrl.getSubNodes()) {
        for (var c : slot.layers) {
          removeLayer(c);
        }
      }
      // The state is recomputed even when nothing was tracked, because the remaining controllers
      // may now decide it alone.
      updateOutput(this);
    });
  }

  @Override public void onControllerChanged(blob.control3.Control ctrl) {
  }

  @Override public void onAdd(Control child) {
    context.getEventBus().offerTask(() -> {
      if (addLayer(child)) updateOutput(this);
    });
  }

  @Override public void onRemove(Control child) {
    context.getEventBus().offerTask(() -> {
      removeLayer(child);
      updateOutput(this);
    });
  }

  private boolean addLayer(Control layer) {
    // Returning false lets callers skip the state update when nothing new was added.
    if (layers.contains(layer)) return false;
    layers.add(layer);
    layer.enabled.addListener(this);
    return true;
  }

  private void removeLayer(Control layer) {
    layer.enabled.removeListener(this);
    layers.remove(layer);
  }

  /**
   * The new value is handed to handleChange as the origin, which returns early only when it is
   * this object.
   */
  @Override public void dataChanged(Object old, Object newValue) {
    Boolean cr = (Boolean) old;
    handleChange(newValue);
  }

  /*
   * @return 0:disabled, 1:active, -1:wrong layer
   */
  private int checkLayerState(blob.control3.Control ctrl) {
    // Counts slots that have no enabled layer and are too short to contain actionIndex.
    int disabledLayers = 0;
    for (var slot : ctrl.getSubNodes()) {
      var layers = slot.layers;
      for (int i = 0; i < layers.size(); i++) {
        var item = layers.get(i);
        if (item.isEnabled()) {
          if (i == actionIndex) {
            // Only the first enabled layer in the first slot that has one decides the result;
            // later slots are not checked.
            return 1; /* enabled and active  */
          }
          return -1; /* another is enabled */
        }
      }
      if (actionIndex >= layers.size()) disabledLayers++;
    }
    // Example: slots of sizes 2 and 4 with nothing enabled and actionIndex 3 give a count of 1
    // against 2 slots, so the result is -1.
    if (disabledLayers == ctrl.getSubNodes().size()) return 0;
    return -1; /* no index */
  }

  /**
   * Largest layer count over all slots of all controllers, used as the wrap point in toggle mode;
   * 0 when there are no slots.
   */
  private static int maxLayerCount(List<blob.control3.Control> cc) {
    int maxLayers = 0;
    for (blob.control3.Control ctrl : cc) {
      for (var slot : ctrl.getSubNodes()) {
        maxLayers = Math.max(maxLayers, slot.layers.size());
      }
    }
    return maxLayers;
  }

}
