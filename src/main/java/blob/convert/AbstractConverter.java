package blob.convert;

/**
 * Base for converters into Float: toFloat takes any value the way
 * {@link Converters#FLOAT_CONVERTER} does (a Float as it is, other numbers by their float value,
 * booleans as 1 or 0, anything else 0), and convert hands on to toFloat. Subclasses read further
 * input types in toFloat and fall back to this one for the rest.
 */
public abstract class AbstractConverter implements Converter {
    public Float toFloat(Object value){
        return Converters.FLOAT_CONVERTER.convert(value);
    }

    @Override
    public Object convert(Object value){
        return toFloat(value);
    }
}
