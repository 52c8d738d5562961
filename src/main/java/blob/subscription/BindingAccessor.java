/*
 * Translates between a model's stored value and the form a client asks for. With mode "norm" it
 * uses a 0..1 fraction from the model's scale, with any other mode the scale's raw form, and with
 * no scale the plain stored value. write runs the same mapping in reverse, clamping and snapping
 * the result. It keeps the class of the value already stored and checks strings against the
 * model's validators. It then answers with read's view of what was stored.
 */
package blob.subscription;

import blob.convert.Converters;
import blob.devson.DevsonException;
import blob.model3.Model;
import blob.rhythm.MathUtil;
import blob.scale.BaseScale;
import blob.validation.Validator;

/**
 * Read/writes values from Model, taking into acount Model's properties.
 */
public final class BindingAccessor
{
    /**
     * Shared by read and write; convert below bypasses it when the value already has the wanted
     * class.
     */
    private final Converters converter = new Converters();

    /**
     * mode is only inspected when the model has a scale, so it must be non-null on that path.
     */
    public final Object read(Model model, String mode) throws DevsonException
    {
        BaseScale mappedScale;
        if((mappedScale = model.getInfo()) != null)
        {
            Object value = model.getValue();
            // The stored value is coerced to Float whatever its class, so a scaled model must hold
            // something the converter can turn into a Float.
            Float fraction = (Float) converter.convert(value, value.getClass(), Float.class);
            fraction = mappedScale.valueToFraction(fraction);

            if(mode.equals("norm"))
            {
                return fraction;
            }

            Object rawValue = mappedScale.fractionToRaw(fraction);
            return rawValue;
        }
        else
        {
            return model.getValue();
        }
    }

    public final Object write(Model model, String mode, Object value) throws DevsonException
    {
        if(value == null)
        {
            throw new DevsonException("Value can't be null");
        }

        Object oldValue = model.getValue();

        BaseScale mappedScale;
        if((mappedScale = model.getInfo()) != null)
        {
            // In norm mode the input is already a fraction; otherwise it is a scale value that
            // valueToPosition maps to a position first.
            float fraction = (Float) convert(Float.class, value);
            if(mode.equals("norm"))
            {
                // Clamping keeps out-of-range input at the scale's ends, e.g. a norm write of 1.4
                // stores the value for fraction 1.
                fraction = MathUtil.clamp01(fraction);
            }
            else
            {
                fraction = MathUtil.clamp01(mappedScale.valueToPosition(fraction));
            }

            // Snapping happens on the clamped fraction before mapping back, so the stored value
            // lands on a step the scale allows.
            float mappedValue = mappedScale.fractionToValue(mappedScale.snap(fraction));
            // Converted back to the class of the current value so the model keeps its value type.
            value = convert(oldValue.getClass(), mappedValue);

            model.setValue(value, this);

            // A fresh read returns the snapped, converted value rather than the caller's input.
            return read(model, mode);
        }

        value = convert(oldValue.getClass(), value);

        // After the conversion above, value is a String here, so the cast holds.
        if(oldValue.getClass() == String.class)
        {
            CharSequence str = (String) value;
            Validator[] validators;
            if((validators = model.getItems()) != null)
            {
                for(Validator v : validators)
                {
                    if(!v.isValid(str))
                    {
                        // One failing validator rejects the write before setValue, leaving the
                        // model unchanged.
                        throw new DevsonException("Invalid text " + str + ". Must match constraints for this field");
                    }
                }
            }
        }
        model.setValue(value, this);

        return read(model, mode);
    }

    private Object convert(Class<?> clazz, Object value)
    {
        Class<?> sourceType = value.getClass();
        if(clazz == sourceType)
        {
            return value;
        }
        Object converted = converter.convert(value, sourceType, clazz);
        return converted;
    }
}
