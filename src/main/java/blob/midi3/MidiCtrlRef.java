/*
 * Mirrors the value model of one MIDI controller. An embedded MidiDevice2 finds controllers by
 * exact name. The first one reported becomes the source, and its model is bound through a
 * ControlBinding created by createState. The control becomes active only when both the model and
 * the binding exist.
 */
package blob.midi3;

import blob.settings3.ItemList;
import blob.channel3.DelegatingControl;
import blob.controllers.ControllerListener;
import blob.menu.MenuNode;
import blob.devson.JsonObject;
import blob.mixservice.ServiceContext;

public final class MidiCtrlRef extends DelegatingControl implements ControllerListener {

  private final MidiDevice2 midi;
  private blob.control3.Control source;

  public MidiCtrlRef(ServiceContext context) {
    super("midiCtrlRef", context);
    // False selects exact, case-insensitive name matching in MidiDevice2.
    this.midi = new MidiDevice2(context, this, false);
  }

  @Override public void onStart() {
    midi.activate();
    super.onStart();
  }

  @Override public void onStop() {
    source = null;
    midi.deactivate();
    super.onStop();
  }
  
  @Override public String getDefaultLabel() {
    return midi.getDefaultLabel();
  }
  
  @Override public ItemList<MenuNode> createResults() {
    var r = midi.createResults();
    if (!r.items.isEmpty()) {
      r.items.get(0).setHelp("midiCtrlActIo.help");
    }
    return r;
  }
  
  @Override public void writeConfig(JsonObject d) {
    midi.writeConfig(d);
  }
  
  @Override public void readConfig(JsonObject d, boolean existing) {
    midi.readConfig(d, existing);
  }

  @Override public void onControllerAdded(blob.control3.Control ctrl) {
    // Only the first matched controller is used; later matches are ignored until the source is
    // removed.
    if (this.source != null) return;
    this.source = ctrl;
    var v = ctrl.getModel();
    if (v == null) {
      setActive(false);
      return;
    }
    blob.binding4.ControlBinding nv = createState(v);
    // A model that createState cannot bind leaves the control inactive, but the controller stays
    // recorded as the source.
    if (nv == null) {
      setActive(false);
      return;
    }
    nv.bind(v);
    this.valueState = nv;
    setActive(true);
  }

  @Override public void onControllerRemoved(blob.control3.Control ctrl) {
    // Removals of other controllers are ignored, since only the source was bound.
    if (ctrl != source) return;
    this.source = null;
    this.valueState.unbind();
  }

  @Override public void onControllerChanged(blob.control3.Control ctrl) {
  }
}
