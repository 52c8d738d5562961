package blob.convert;

/**
 * Any to Boolean converter
 */
public final class BooleanConverter implements Converter{
    private static Boolean toBoolean(final Object value){
        if(value instanceof Long){
            return (Long)value!=0;
        }
        else if(value instanceof Integer){
            return (Integer)value!=0;
        }
        else if(value instanceof Boolean){
            return (Boolean)value;
        }
        else if(value instanceof Byte){
            return (Byte)value!=0;
        }
        else if(value instanceof Short){
            return (Short)value!=0;
        }
        else if(value instanceof Float) {
            // Rounds first, so magnitudes below 0.5 give false: 0.4f is false and 0.6f is true.
            return Math.round((Float) value) != 0;
        }
        else if(value instanceof Double) {
            // Rounds first, as for Float.
            return Math.round((Double) value) != 0;
        }
        // Null and any other type give false rather than an error.
        return Boolean.FALSE ;
    }

    @Override
    public final Object convert(Object value){
        return toBoolean(value);
    }


}
