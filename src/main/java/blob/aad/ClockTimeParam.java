/*
 * A control named "MIDI Clock" that turns incoming tempo values into a note duration and writes
 * that duration onto the controls held in its first slot. createActions adds the single "main"
 * slot that onTempo later reads. Most other overrides are empty, and getModel returns null. The
 * uid passed to the constructor is kept and returned by getUid.
 */
package blob.aad;

import blob.slots4.ActionSlot;
import blob.control3.Control;
import blob.device.MidiDevice2;
import blob.devson.JsonObject;
import blob.mixservice.ServiceContext;
import blob.model3.Model;
import blob.rhythm.TempoMath;
import blob.scale.BaseScale;

public final class ClockTimeParam extends Control
{
    /**
     * Holds the uid given to the constructor; getUid returns it unchanged.
     */
    private final String label;

    /**
     * Sets type and event type to -1 and fixes the display name, whatever uid is supplied.
     */
    public ClockTimeParam(final ServiceContext context, final MidiDevice2 parent, final String uid)
    {
        super(context, parent);
        this.label = uid;

        this.type = -1;
        this.name = "MIDI Clock";
        this.setEventType(-1);
    }

    /**
     * Adds the one slot that onTempo reads as slots.get(0), so it must run before the first tempo
     * update.
     */
    @Override
    public final void createActions()
    {
        slots.add(new ActionSlot(
            "main",
            "Time",
            5, new int[] { 2 }, new int[] { 2 },
            false
        ));
    }

    @Override
    public final String getUid()
    {
        return label;
    }

    /**
     * Shape argument passed to TempoMath.noteDurationMs; nothing in this class changes it from 4.
     */
    private int curveShape = 4;

    @Override
    public final void notifyValue(final Object sender, final int state, final boolean skipUpdate)
    {
    }

    @Override
    public final void applyValue(final int iValue)
    {
    }

    /**
     * Last tempo value that was actually applied; starts at 0.
     */
    int lastValue = 0;

    /**
     * Ignores changes smaller than 4 steps; otherwise converts the value to a duration
     * and pushes it through the scale of every enabled, mapped control of the first slot.
     */
    @Override
    public final void onTempo(final int iValue)
    {
        // lastValue moves only when a value is applied, so slow drift adds up. From 120, the
        // values 121, 122 and 123 are all ignored, and 124 is applied and becomes the new
        // lastValue.
        if (Math.abs(iValue - lastValue) < 4) {
            return;
        }
        lastValue = iValue;

        final float ms = TempoMath.noteDurationMs(iValue, curveShape);
        // Each layer must be enabled and have a non-null mapping; the mapping converts the
        // millisecond value into the fraction that applyValue takes.
        for (final blob.control4.Control c : slots.get(0).layers) {
            final blob.control4.Control control;
            final BaseScale mapping;
            if ((control = c).isEnabled() && (mapping = control.getMapping()) != null) {
                mapping.toDisplay(control.getValue());
                control.applyValue(mapping.displayToFraction(ms), this);
            }
        }
    }

    @Override
    public final Model<?> getModel()
    {
        return null;
    }

    @Override
    public final void updateValue()
    {
    }

    @Override
    public final void saveSettings(final JsonObject jsonObject)
    {
    }
}
