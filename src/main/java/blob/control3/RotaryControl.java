/*
 * Relative encoder that keeps its own normalized position in [0, 1] and turns each incoming
 * message into a delta for the bound layers. applyValue decodes direction and step size and scales
 * them by the first enabled layer's mapping step; setInternalValue then clamps the position and
 * applies it. notifyValue resyncs the position from the layers only for changes made by others.
 * updateValue sends the clamped position mapped through scale and offset.
 */
package blob.control3;

import blob.slots4.ActionSlot;
import blob.slots4.LayerList;
import blob.binding.Binding;
import blob.devson.JsonObject;
import blob.device.MidiDevice2;
import blob.rhythm.MathUtil;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.mixservice.ServiceContext;

public class RotaryControl extends Control {
    
    // Settings
    public int incrementValue=1, decrementValue=101;
    /**
     * When true, the low four bits of each message are the step count and values above 64 mean
     * down; otherwise only decrementValue means down.
     */
    public boolean supportsMultipleSteps = true;
    public boolean invert=false;
    /**
     * Multiplier applied to every delta before clamping.
     */
    public float fact = 1.0f;

    // Value
    private float value=0;

    // Constructor

    public RotaryControl(ServiceContext sc, MidiDevice2 owner) {
        super(sc, owner);
        this.name = "Rotary";
        type = 1;
    }

    // Actions

    @Override
    protected final void createActions() {
        this.slots.add(new ActionSlot("main", "Main", 100, new int[] { 2, 4 }, new int[] { 2 }, false));
    }

    // Trivial

    @Override
    public final Model<?> getModel() { return null; }

    // Settings

    @Override
    public boolean load(JsonObject sett) {
        this.incrementValue = sett.getInt("incrementValue", this.incrementValue);
        this.decrementValue = sett.getInt("decrementValue", this.decrementValue);
        // Unlike the other keys, a missing fact resets to 1 rather than keeping the current value.
        this.fact = sett.getFloat("fact", 1f);
        this.supportsMultipleSteps = sett.getBoolean("supportsMultipleSteps", this.supportsMultipleSteps);
        this.invert = sett.getBoolean("invert", this.invert);
        return super.load(sett);
    }

    @Override
    public void updateValue() {
        LayerList<?> cs = this.slots.get(0).layers;
        if(cs.isEmpty()) return;
        float val = cs.getNormalizedValue();
        val = MathUtil.clamp01(val);
        // Example: a position of 0.5 with scale 127 and offset 0 sends 64 (63.5 rounded).
        int dval = Math.round(val * this.scale + this.offset);
        sendValue(dval);
    }

    @Override
    protected final void saveSettings(JsonObject sett) {
        sett.putInt("incrementValue", this.incrementValue);
        sett.putInt("decrementValue", this.decrementValue);
        sett.putBoolean("supportsMultipleSteps", this.supportsMultipleSteps);
        sett.putFloat("fact", this.fact);
        sett.putBoolean("invert", this.invert);
    }

    // Value

    @Override
    protected void applyValue(int value) {
        float ds = 1;
        int sign = 1;
        if(this.supportsMultipleSteps) {
            // Example: 65 gives ds 1 and sign -1, and 3 gives ds 3 and sign +1; invert swaps both
            // signs.
            ds = value & 0xF;
            if(value > 64) {
                if(!this.invert)
                    sign = -1;
            }
            else if(this.invert) sign = -1;
        }
        else if(value == this.decrementValue)
            sign = -1;
        // Without a mapping on the first enabled layer, the delta stays in raw steps.
        float delta = ds * sign;
        for(blob.control4.Control c : this.slots.get(0).layers) {
            if(!c.isEnabled()) continue;
            BaseScale scale = c.getMapping();
            if(scale != null) {
                // Example: step 0.01 gives speed 100/35, about 2.86, so ds is capped at 2.86 steps
                // of 0.01; a speed above 10 also multiplies ds by speed/7.
                float speed = 1f / scale.step;
                speed /= 35;
                speed = Math.max(0.25f, speed);
                float damp = 7f;
                ds = Math.min(speed, ds);
                if(speed > 10f)
                    ds *= (speed/damp);
                delta = ds * scale.step * sign;
            }
            // Only the first enabled layer's mapping decides the delta.
            break;
        }
        setInternalValue(this.value + delta*this.fact);
    }

    private void setInternalValue(float val) {
        // clamp01 keeps the position inside [0, 1] however many steps arrive.
        this.value = MathUtil.clamp01(val);
        this.slots.get(0).layers.applyNormalized(this.value, this);
    }

    @Override
    public final void notifyValue(Object sender, int value, boolean fire) {
        // A notification carrying 1 is ignored entirely.
        if(value == 1) return;
        // Own changes are skipped, so the unrounded internal position is not replaced by the value
        // read back from the layers.
        if(sender != this)
            this.value = this.slots.get(0).layers.getNormalizedValue();
        updateValue();
    }

}
