/*
 * Shows the label or value of whichever layer is active in a referenced MIDI controller. A
 * ControllerRefAction picks the controller; when it reports one, that controller becomes the
 * source. The source and each of its slot layers are then watched, and the target is rebound to
 * the first non-placeholder active layer. Presets, formatter, attachment, triggers and toggles are
 * forwarded to that target. expandTemplate fills placeholders from it. In text mode 0, a value
 * change shows the value until a timer runs out, and then the label shows again.
 */
package blob.midi3;

import blob.settings3.ItemList;
import blob.adapter2.DataAdapter;
import blob.channel3.DummyParam;
import blob.control4.Control;
import blob.control4.ControlListener;
import blob.menu.MenuNode;
import blob.devson.JsonObject;
import blob.model3.Model;
import blob.mixer31.MixerColor;
import blob.mixservice.ServiceContext;
import blob.press.PressTimer;
import blob.timeout.PeriodicTask;
import blob.timeout.TimeoutListener;
import blob.track.Track;

public final class MidiLabelRef extends Control implements TimeoutListener, ControlListener, blob.control3.ControlListener {
  
  /**
   * Rebinds whenever a layer of the source changes its active state.
   */
  private final Refresher observer;
  /**
   * Chooses the controller; its notifyValue and onActiveChanged callbacks attach and detach the
   * source.
   */
  public final ControllerRefAction labelHandler;
  public int textMode = 0;

  public final void setTextMode(int textMode) {
    this.textMode = textMode;
  }
  /**
   * When true, [value] expands to the target's short label; when false, to its value text.
   */
  private boolean dynamicValue = false;
  /**
   * Started on each refresh in text mode 0; its timeout switches the text back to the label.
   */
  private final PeriodicTask debounce = new PressTimer(1000);
  /**
   * Layer currently mirrored, with this object registered as its listener; null when none is
   * usable.
   */
  private Control target;
  /**
   * Controller chosen by labelHandler; detachSource does not clear it, the next notifyValue
   * replaces it.
   */
  private blob.control3.Control source;
  
  public MidiLabelRef(ServiceContext context) {
    super("midiLabelRef", context);
    debounce.listener = this;
    labelHandler = new ControllerRefAction(this.context);
    observer = new Refresher();
    labelHandler.addListener(new ControlListener() {
      @Override
      public void notifyValue(Object origin, int flags, boolean group) {
        // The old source's listeners are removed before switching, so a changed reference never
        // leaves stale observers behind.
        detachSource();
        source = labelHandler.controllerRef;
        startIfEnabled();
      }
      @Override public void refresh() {}
      @Override
      public void onActiveChanged(boolean active) {
        // Becoming active reuses notifyValue to attach the current reference.
        if (active) {
          notifyValue(null, 0, false);
        } else {
          detachSource();
        }
      }
   });
  }
  
  @Override public void readConfig(JsonObject d, boolean existing) {
    labelHandler.readConfig(d, existing);
    // A missing key keeps the current mode rather than resetting it.
    textMode = d.getInt("textMode", textMode);
  }

  @Override public void writeConfig(JsonObject d) {
    labelHandler.writeConfig(d);
    d.putInt("textMode", textMode);
  }
  
  @Override public void onStart() {
    labelHandler.onStart();
  }
  
  /**
   * Requires source to be non-null. rebindToActiveSlot dereferences it.
   */
  protected void startIfEnabled() {
    if (source == null) return;
    // Registering on the source delivers onAdd and onRemove for its layers; the observer covers
    // the layers it has now.
    source.addListener((blob.control3.ControlListener) this);
    for (var slot : source.getSubNodes()) {
      for (var item : slot.layers) {
        item.addListener(observer);
      }
    }
    rebindToActiveSlot();
  }
  
  protected void detachSource() {
    if (target != null) {
      target.removeListener(this);
      target = null;
    }
    if (source != null) {
      source.removeListener((blob.control3.ControlListener) this);
      for (var slot : source.getSubNodes()) {
        for (var item : slot.layers) {
          item.removeListener(observer);
        }
      }
    }
  }
  
  @Override public void onStop() {
    labelHandler.deactivate();
    detachSource();
    super.onStop();
  }
  
  @Override
  public String getDefaultLabel() {
    return labelHandler.getDefaultLabel();
  }
  
  @Override
  public String getValueText() {
    return labelHandler.getValueText();
  }
  
  @Override public Object getAttachment() {
    if (target == null) return null;
    return target.getAttachment();
  }
  
  @Override public Track getFormatter() {
    if (target == null) return null;
    return target.getFormatter();
  }
  
  @Override public Model<MixerColor> getPreset() {
    // With no target the preset is a model holding null rather than null itself.
    if (target == null) return DataAdapter.of(null);
    return target.getPreset();
  }

  @Override
  public String expandTemplate(String v) {
    // Placeholders are filled only while the target is active; otherwise the text becomes empty.
    if (target != null && target.active) {
      try {
        if (v.contains("[label]")) {
          v = target.expandTemplate(v);
        }
        if (v.contains("[shortLabel]")) {
          v = target.expandTemplate(v);
        }
        if (v.contains("[value]")) {
          // Mode 3 shows both parts, for example short label "Vol" and value "-6" give "Vol:-6".
          if (textMode == 3) {
            if (target.active) {
              v = v.replace("[value]", target.getShortLabel() + ":" + target.getValueText());
            } else {
              v = v.replace("[value]", "");
            }
          } else if (dynamicValue) {
            String l1 = v.replace("[value]", target.getShortLabel());
            v = target.expandTemplate(l1);
          } else {
            v = v.replace("[value]", target.getValueText());
          }
        }
        return v;
      } catch (RuntimeException rex) {
        return "Error";
      }
    }
    return "";
  }
  
  // UI
  
  @Override public ItemList<MenuNode> createResults() {
    var r1 = super.createResults();
    var mm = context.getMidi();
    if (mm == null) return r1;
    ControllerRefAction.buildControllerOptions(mm, r1);
    // Text mode
    var labelModes = MenuNode.create("Text mode").setKey("textMode").setHelp("midiActRefTxtMode.help");
    labelModes.add(MenuNode.create("Dynamic value/label").setValue(0));
    labelModes.add(MenuNode.create("Label + Value").setValue(3));
    labelModes.add(MenuNode.create("Value only").setValue(2));
    labelModes.add(MenuNode.create("Label only").setValue(1));
    r1.add(labelModes);
    return r1;
  }
  
  @Override public void onAdd(Control child) {
    child.addListener(observer);
    rebindToActiveSlot();
  }
  
  @Override public void onRemove(Control child) {
    child.removeListener(observer);
    rebindToActiveSlot();
  }

  final void rebindToActiveSlot() {
    Control c = null;
    var slots = source.getSubNodes().iterator();
    // first slot whose active item is not a placeholder
    while (slots.hasNext() && ((c = slots.next().layers.getActive()) == null || c instanceof DummyParam)) {
    }
    // If every slot ended on a placeholder, c would still hold it, so it is cleared here.
    if (c instanceof DummyParam) c = null;
    // A new target swaps listeners and either notifies in full or takes over the new target's
    // active state. A null target deactivates.
    if (c != this && target != c) {
      if (target != null) target.removeListener(this);
      target = c;
      if (c != null) {
        c.addListener(this);
        // Mode 0 starts on the label for a new target; refresh later shows the value for a time.
        if (textMode == 0) dynamicValue = true;
        if (this.active) {
          notifyListeners(true, true, true, this, 0);
        } else {
          setActive(c.active);
        }
      } else {
        // deactivate
        setActive(false);
      }
      return;
    }
    // The target is unchanged here, so only its active state is copied.
    if (target != null) setActive(c.active);
  }
  
  @Override public float getNormalizedValue() {
    return 0;
  }

  @Override public boolean isOn() {
    return false;
  }

  @Override public void toggle(Object s) {
    if (target == null) return;
    target.toggle(s);
  }

  @Override public void step(int s) {
  }

  @Override public boolean applyTrigger(boolean v, Object s) {
    if (target == null) return false;
    return target.trigger(v, s);
  }

  @Override public void applyNormalized(float s, Object origin) {
  }
  
  @Override public void notifyValue(Object origin, int flags, boolean group) {
    // Updates from a disabled target are dropped.
    if (target != null && !target.isEnabled()) { return; }
    notifyListeners(true, false, false, this, flags);
  }

  @Override public void refresh() {
    if (target != null && !target.isEnabled()) { return; }
    // Fixed modes set the display once: mode 1 shows the label; modes 2 and 3 set it to false.
    if (textMode != 0) {
      dynamicValue = textMode == 1;
      notifyListeners(false, true, false, this, 0);
    } else {
      dynamicValue = false;
      notifyListeners(false, true, false, this, 0);
      // Mode 0 shows the value now and restarts the timer on every refresh, so the label returns
      // only after changes stop.
      synchronized (debounce) {
        debounce.start();
        debounce.reschedule();
      }
    }
  }

  @Override public void onActiveChanged(boolean active) {
    setActive(active);
  }
  
  @Override
  public void timeout() {
    // Timer expiry in mode 0 switches back to the label.
    dynamicValue = true;
    notifyListeners(false, true, false, this, 0);
  }
  
  /**
   * Active changes of a slot layer can move the active layer, so they trigger a rebind; value and
   * refresh events are ignored.
   */
  final class Refresher implements ControlListener {
    @Override public void notifyValue(Object origin, int flags, boolean group) { }  
    @Override public void refresh() { }
    @Override public void onActiveChanged(boolean active) {
      rebindToActiveSlot();
    }
  }
}
