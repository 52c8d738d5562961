/*
 * Keeps a Boolean on/off state model in step with the bound layers and with the button's MIDI.
 * Incoming values reach applyValue, which fires the touch, momentary and momentaryInv slots and
 * passes press and release to a PressButton, which in turn drives onClick and onLongClick.
 * triggerAction updates the model only for the index slot, meaning the first slot that has layers,
 * or momentary if none has. Model changes with a non-null origin come back through dataChanged and
 * onChanged to updateValue, which sends the on or off value when it differs from the last one
 * sent.
 */
package blob.control3;

import blob.slots4.ActionSlot;
import blob.slots4.LayerList;
import blob.registry2.ControlProvider;
import blob.devson.JsonObject;
import blob.adapter2.DataAdapter;
import blob.device.MidiDevice2;
import blob.log.Log;
import blob.mixservice.ServiceContext;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.press.PressButton;
import blob.ui.ClickListener;
import blob.ui.LongClickListener;

/** Control for a button */
public class Button extends Control implements ClickListener, LongClickListener, DataListener {
    /**
     * On value returned by getOnValue; load and saveSettings store it under the key outputValue,
     * default 127.
     */
    public int outputValue = 127;
    private static final Log logger = new Log(1, Button.class);
    // state
    private final Model<Boolean> state = DataAdapter.of(Boolean.FALSE);
    /**
     * Gets this button as both its click listener and its long-click listener; applyValue presses
     * and releases it, and stop cancels it.
     */
    protected final PressButton pressBtn = new PressButton(this, this);

    public Button(ServiceContext context, MidiDevice2 session) {
        super(context, session);
        name = "Button";
        // ControlFactory maps type 2 back to Button; with outputMode 2, applyValue resends the
        // value for the current state after every release.
        type = 2;
        outputMode = 2;
        // Every change to the state model now reaches dataChanged.
        state.addListener(this);
    }

    // actions
    @Override
    public void createActions() {
        // All five slots share this accept list and the output list { 3 }; their order matters,
        // since getIndex picks the first slot that has layers.
        int[] accepts = new int[] {
            1
        };
        slots.add(new ActionSlot("touch", "Touch", 100, accepts, new int[] { 3 }, false));
        slots.add(new ActionSlot("click", "Click", 100, accepts, new int[] { 3 }, false));
        slots.add(new ActionSlot("longClick", "Long click", 100, accepts, new int[] { 3 }, false));
        slots.add(new ActionSlot("momentary", "Momentary", 100, accepts, new int[] { 3 }, false));
        slots.add(new ActionSlot("momentaryInv", "Momentary inv.", 100, accepts, new int[] { 3 }, false));
    }

    @Override
    public final Model<?> getModel() {
        return state;
    }

    @Override
    public boolean load(JsonObject obj) {
        // Read before the base load, which also loads the actions; a missing key keeps the current
        // value.
        outputValue = obj.getInt("outputValue", outputValue);
        return super.load(obj);
    }

    @Override
    protected void loadFirstAction(JsonObject obj, ControlProvider mgr) {
        ActionSlot action;
        // A single-action config picks its slot from buttonMode: 1 gives momentary, 2 gives
        // momentaryInv, and anything else, including a missing key (-1), gives touch.
        switch (obj.getInt("buttonMode", -1)) {
            case 1:
                action = findChild("momentary");
                break;
            case 2:
                action = findChild("momentaryInv");
                break;
            default:
                action = findChild("touch");
                break;
        }
        if (action == null) {
            return;
        }
        action.layers.loadLayers(obj, mgr);
    }

    @Override
    public final void stop() {
        pressBtn.cancel();
        super.stop();
    }

    @Override
    public void saveSettings(JsonObject obj) {
        obj.putInt("outputValue", outputValue);
    }

    /*
     * Control (State model)
     */
    private void onChanged(Boolean state, Object origin) {
        // Changes written with a null origin, as triggerAction writes them for an empty index
        // slot, send no MIDI.
        if (origin == null) {
            return;
        }
        updateValue();
    }

    /*
     * Control
     */
    @Override
    public void notifyValue(Object state, int outputMode, boolean bidirectional) {
        // A call whose first argument is this button counts as its own change and is ignored;
        // triggerAction passes this as the layers' source.
        if (state == this) {
            return; // self change
        }
        ActionSlot index = getIndex();
        // Copies the index slot's on state into the model with that slot as origin, so onChanged
        // then sends it.
        this.state.setValue(index.layers.isOn(), index);
    }

    @Override
    public void updateValue() {
        // currentValue holds the last value sent, so setIndex sends only on a change.
        currentValue = setIndex(currentValue);
    }

    private int setIndex(int prevValue) {
        if (outputMode == -1) {
            return prevValue; // no op
        }
        int value;
        if (state.getValue()) {
            value = getOnValue();
        } else {
            value = getOffValue();
        }
        // Example: state true, outputValue 127 and prevValue 127 send nothing; prevValue -1 sends
        // 127.
        if (value == prevValue) {
            return value;
        }
        sendValue(value);
        return value;
    }

    protected int getOnValue() {
        return outputValue;
    }

    protected int getOffValue() {
        return 0;
    }

    @Override
    protected final void applyValue(int value) {
        ActionSlot index = getIndex();
        // Any non-zero value counts as a press, for example note-on velocity 100; 0 counts as a
        // release.
        boolean on = value != 0;
        if (on) { // on
            // touch toggles, because it is triggered with the inverse of the current state, so
            // each press flips it; momentary follows the press and momentaryInv gets the opposite.
            triggerAction(findChild("touch"), !state.getValue().booleanValue(), index);
            triggerAction(findChild("momentary"), true, index);
            triggerAction(findChild("momentaryInv"), false, index); // triggerInv : ON = OFF
            pressBtn.press();
            return;
        }
        // off
        pressBtn.release();
        // Release leaves touch as it is; momentary goes off and momentaryInv goes on.
        triggerAction(findChild("momentary"), false, index);
        triggerAction(findChild("momentaryInv"), true, index);
        if (outputMode == 1 && on) {
            setIndex(-1);
        }
        if (outputMode == 2 && !on) {
            // prevValue -1 never equals a sent value, so setIndex sends again even if nothing
            // changed.
            setIndex(-1);
        }
    }

    @Override
    public void onClick(int repeats) {
        ActionSlot slot = findChild("click");
        if (slot == null) {
            return;
        }
        // A click toggles the slot by triggering it with the inverse of its layers' on state;
        // onLongClick does the same for longClick.
        triggerAction(slot, !slot.layers.isOn(), getIndex());
    }

    @Override
    public void onLongClick(int repeats) {
        ActionSlot slot = findChild("longClick");
        if (slot == null) {
            return;
        }
        triggerAction(slot, !slot.layers.isOn(), getIndex());
    }

    /**
     * Fires the slot's layers with this button as source. The state model follows only for the
     * index slot: an empty slot copies the requested value with a null origin, so no MIDI goes
     * out; otherwise the model takes the layers' resulting on state with this as origin, which
     * leads to updateValue.
     */
    private void triggerAction(ActionSlot slot, boolean value, ActionSlot index) {
        if (slot == null) {
            return;
        }
        LayerList<?> trigger = slot.layers;
        trigger.trigger(value, this);
        if (slot != index) {
            return;
        }
        if (trigger.isEmpty()) {
            state.setValue(value, null);
        } else {
            state.setValue(trigger.isOn(), this);
        }
    }

    /** Returns the first slot with bound controls, or the momentary slot if there is none */
    private ActionSlot getIndex() {
        // Slot order from createActions decides: a bound touch slot wins over a bound click slot.
        for (ActionSlot slot : slots) {
            if (!slot.layers.isEmpty()) {
                return slot;
            }
        }
        return findChild("momentary");
    }

    /*
     * Adapter
     */
    @Override
    public void dataChanged(Object value, Object origin) {
        onChanged((Boolean)value, origin);
    }
}
