/*
 * A momentary action that resets the console's peak hold on press. It stores no config, reports a
 * zero value and always shows off.
 */
package blob.channel3;

import blob.binding4.ValueFormatter;
import blob.control4.Control;
import blob.devson.JsonObject;
import blob.mixservice.ServiceContext;

public final class PkHoldResetLayer
        extends Control
{
    public PkHoldResetLayer(ServiceContext context)
    {
        super("pkHoldReset",context);
    }

    @Override
    public final String getDefaultLabel()
    {
        return "Pk hold reset";
    }

    @Override
    public final String getValueText()
    {
        return ValueFormatter.formatOnOff(false);
    }

    @Override
    public final void writeConfig(JsonObject json) {}

    @Override
    public final void readConfig(JsonObject json, boolean sessionRestore)
    {}

    @Override
    public final float getNormalizedValue()
    {
        return 0;
    }

    @Override
    public final boolean isOn()
    {
        return false;
    }

    @Override
    public final void toggle(Object source)
    {
        // A toggle counts as a press, so it resets peak hold just as a button down does.
        applyTrigger(true,source);
    }

    @Override
    public final void step(int direction)
    {}

    @Override
    public final boolean applyTrigger(boolean down, Object source)
    {
        // Release does nothing, and false is returned in both cases.
        if( down )
        {
            context.getConsole().resetPeakHold();
        }

        return false;
    }

    @Override
    public final void applyNormalized(float f, Object source)
    {}
}
