/*
 * Sends each added model's value to the target as an OSC float addressed at the model's label.
 */
package blob.osc2;

import blob.model3.Model;
import blob.osc.OscWriter;
import blob.paths.EventRouter;

/**
 * Encodes boolean, integer and float param changes as floats.
 */
public final class FloatParamWriter extends EventRouter
{
    @Override
    public final <T> void onAdded(Model<T> model)
    {
        float value;

        Object value_ = model.getValue();
        // true becomes 1.0 and an Integer 3 becomes 3.0; a value of any other type sends nothing.
        if (value_ instanceof Boolean)
            value = (boolean) value_ ? 1f : 0f;
        else if (value_ instanceof Integer)
            value = (int) value_;
        else if (value_ instanceof Float)
            value = (float) value_;
        else
            return;

        target.send(OscWriter.encodeFloat(model.getLabel(), value));
    }
}
