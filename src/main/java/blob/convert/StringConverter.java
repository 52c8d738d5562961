/*
 * Returns a String unchanged and decodes a byte array through StringUtils.fromCString. Null and
 * every other type give "" without calling toString, so the Integer 5 becomes "" rather than "5".
 */
package blob.convert;

import blob.util.StringUtils;

/**
 * Any to String converter
 */
public final class StringConverter implements Converter{
    private static String toText(final Object value){
        if( value instanceof String ){
            return (String)value ;
        }
        if( value instanceof byte[] ){
            return StringUtils.fromCString((byte[]) value);
        }
        return "";
    }

    @Override
    public final Object convert(Object value){
        return toText(value);
    }
}
