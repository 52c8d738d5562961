/*
 * Turns boxed numbers and booleans into an Integer: floats and doubles are rounded to the nearest
 * integer with halves going up, a Long keeps its low 32 bits, true gives 1 and false gives 0. Null
 * and any other type give 0.
 */
package blob.convert;

/**
 * Any to Integer converter
 */

public final class IntegerConverter implements Converter{
    /**
     * Converts any value into an integer
     * @param value: object to convert
     * @return new converted integer
     */
    private static Integer toInteger(final Object value){
        if( value instanceof Integer ){
            return (Integer)value;
        }
        else if( value instanceof Float ){
            // Math.round rounds halves up: 2.5f gives 3, -2.5f gives -2, and NaN gives 0.
            return Math.round((Float) value);
        }
        else if( value instanceof Boolean ){
            return ((Boolean)value)? 1 : 0;
        }
        else if( value instanceof Short ){
            return ((Short)value).intValue();
        }
        else if( value instanceof Byte ){
            return ((Byte) value).intValue();
        }
        else if( value instanceof Double ){
            // Math.round returns a long, and the int cast keeps its low 32 bits rather than
            // clamping: 3e9 gives -1294967296.
            return (int)Math.round((Double) value);
        }
        else if( value instanceof Long ){
            // Keeps the low 32 bits: 2^32 + 5 gives 5.
            return (int)((Long)value).longValue();
        }
        // Null, Character, String and any other type land here.
        return 0 ;
    }

    @Override
    public final Object convert(Object value){
        return toInteger(value);
    }
}
