/*
 * Maps a MIDI value to a float position between 0 and 1 and back, for the single main slot.
 * applyValue normalises each incoming value and, unless pickup mode (faderMode 1) is still waiting
 * to meet the layers' value, applies it to the layers and to position with a null origin, so
 * nothing is echoed. notifyValue writes the layers' value into position with a non-null origin,
 * and onChanged then runs updateValue, which converts the position to an internal value and sends
 * it if it changed. faderMode 2 takes 1% of the scale as a bottom offset.
 */
package blob.control3;

import blob.adapter2.DataAdapter;
import blob.slots4.ActionSlot;
import blob.slots4.LayerList;
import blob.device.MidiDevice2;
import blob.devson.JsonObject;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixservice.ServiceContext;
import blob.rhythm.MathUtil;

/** Control for an analog fader */
public class Fader extends Control implements DataListener {
    public int faderMode = 0;
    /**
     * -1 means no position is known yet; pickup mode compares against it.
     */
    private float lastPosition = -1;
    /**
     * rising records that the fader started above the target; reachedTarget records that pickup
     * has met the target.
     */
    private boolean rising, reachedTarget;
    /**
     * The part of scale that mode 2 takes away; setFaderMode adds it back before applying a new
     * mode.
     */
    protected int trimOffset;
    protected final NormalizedRange range = new NormalizedRange();
    private final Model<Float> position;

    public Fader(ServiceContext context, MidiDevice2 session) {
        super(context, session);
        // setRange later replaces this step with 1/span.
        range.step = 1 / 200f;
        position = DataAdapter.ofNumberConverter(0f, range);
        name = "Fader";
        type = 0;
        position.addListener(this);
    }

    @Override
    public void setEventType(int eventType) {
        super.setEventType(eventType);
        // Cleared because super.setEventType has just set a fresh scale, so setFaderMode must not
        // add the old trim to it.
        trimOffset = 0;
        range.setRange(offset, scale);
        setFaderMode(faderMode);
    }

    public void setFaderMode(int mode) {
        faderMode = mode;
        // Example: scale 127 in mode 2 gives offset round(1.27) = 1 and scale 126; switching to
        // another mode restores 127 and offset 0.
        scale = scale + trimOffset;
        trimOffset = 0;
        if (faderMode == 2) {
            int offset = Math.round(0.01f * scale);
            this.offset = offset;
            scale = scale - offset;
            trimOffset = offset;
        } else {
            offset = 0;
        }
    }

    @Override
    protected final void createActions() {
        slots.add(new ActionSlot("main", "Main", 100, new int[] {
            2, 4
        }, new int[] { 2 }, false));
    }

    @Override
    public final Model<?> getModel() {
        return position;
    }

    @Override
    public boolean load(JsonObject obj) {
        // The base load's setEventType applies this mode again to the scale of the loaded event
        // type.
        setFaderMode(obj.getInt("faderMode", faderMode));
        return super.load(obj);
    }

    @Override
    protected final void saveSettings(JsonObject obj) {
        obj.putInt("faderMode", faderMode);
    }

    /*
     * Control (State model)
     */
    public void onChanged(Float state, Object origin) {
        if (origin == null) {
            return;
        }
        updateValue();
    }

    /*
     * Control
     */
    @Override
    public void notifyValue(Object changedState, int outputMode, boolean bidirectional) {
        // Its own changes are ignored in outputMode 0, and any call with mode argument 1 is
        // ignored.
        if (this.outputMode == 0 && changedState == this) {
            return;
        } else if (outputMode == 1) {
            return;
        }
        LayerList<?> trigger = slots.get(0).layers;
        // The layers are the origin, which is non-null, so onChanged sends the new position.
        position.setValue(trigger.getNormalizedValue(), trigger);
    }

    @Override
    public void updateValue() {
        currentValue = computeValue(currentValue);
    }

    public final int computeValue(int prevValue) {
        float normalized = MathUtil.clamp01(position.getValue());
        int value = toInternal(normalized);
        // drop the pickup state when the value moved away from the last position
        if (faderMode == 1) {
            float norm = toNormalized(value);
            // Example: 2/127 is about 0.0157; a move that large from the last position drops
            // pickup, and the fader has to meet the value again.
            if (Math.abs(norm - lastPosition) >= (2f / 127f)) {
                reachedTarget = false;
                lastPosition = -1f;
            }
        }
        // check for change
        if (value == prevValue) {
            return prevValue;
        }
        sendValue(value);
        return value;
    }

    public int toInternal(float normalized) {
        // Example: scale 127, offset 0 and 0.5 give round(63.5) = 64.
        return java.lang.Math.round(normalized * scale + offset);
    }

    @Override
    protected final void applyValue(int externalValue) {
        float inputSplit = toNormalized(externalValue);
        // Storing the received value stops computeValue from sending the same value back.
        currentValue = externalValue;
        // In mode 1 the fader has no effect until it meets or crosses the layers' value. Example:
        // target 0.5 with readings 0.8, 0.6, 0.4: 0.8 sets rising, 0.6 is still above, and 0.4
        // crosses, so pickup catches, though that reading is not applied.
        if (faderMode == 1 && !reachedTarget) {
            LayerList<?> trigger = slots.get(0).layers;
            float target = trigger.getNormalizedValue();
            if (lastPosition == -1) {
                lastPosition = inputSplit;
                rising = inputSplit > target;
            } else if (inputSplit == target) {
                reachedTarget = true;
                lastPosition = inputSplit;
            } else {
                reachedTarget = rising != inputSplit > target;
                lastPosition = inputSplit;
            }
        } else {
            lastPosition = inputSplit;
            toExternal(inputSplit);
        }
    }

    private void toExternal(float value) {
        slots.get(0).layers.applyNormalized(value, this);
        // A null origin makes onChanged skip this change, so input is not sent back out.
        position.setValue(value, null);
    }

    /*
     * Adapter
     */
    @Override
    public void dataChanged(Object value, Object origin) {
        onChanged((Float)value, origin);
    }
}
