package blob.convert;

/**
 * Any to Float converter
 */
public final class FloatConverter implements Converter{
    private static Float toFloat(final Object value){
        if( value instanceof Float ){
            return (Float)value;
        }
        else if( value instanceof Number ){
            // Integer, Long, Short, Byte and Double are all taken by their float value.
            return ((Number)value).floatValue();
        }
        else if( value instanceof Boolean ){
            return ((Boolean)value)? 1f : 0f;
        }
        // Null and unknown types become 0.
        return 0f ;
    }

    @Override
    public final Object convert(Object value){
        return toFloat(value);
    }
}
