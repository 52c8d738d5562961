/*
 * Offers shared stateless converters as static constants and, per instance, a two-level map from
 * source class to target class to converter. The constructor fills it with every pair among
 * Integer, Float, Double, Long and Boolean, plus String to String only. convert looks up the exact
 * pair of classes passed, not the runtime class of the value, and applies that converter.
 * SneakyThrows lets the DevsonException for an unregistered pair escape without a throws clause.
 */
package blob.convert;

import blob.devson.DevsonException;
import lombok.SneakyThrows;

import java.util.HashMap;
import java.util.Map;

/**
 * A collection of predefined converters
 */
public final class Converters{
    /**
     * The named converter classes implement the raw Converter, so these assignments to generic
     * types are unchecked.
     */
    public static final Converter<Object, Boolean> BOOLEAN_CONVERTER = new BooleanConverter();
    public static final Converter<Object, Float> FLOAT_CONVERTER = new FloatConverter();
    public static final Converter<Object, Integer> INTEGER_CONVERTER = new IntegerConverter();
    public static final Converter<Object, String> STRING_CONVERTER = new StringConverter();

    // Identity converter
    public static final Converter<Object, Object> IDENTITY_CONVERTER = new Converter<Object, Object>(){
        // Returns the same reference, null included.
        public Object convert(Object value){
            return value;
        }
    };

    /**
     * Outer key is the source class, inner key the target class; registering a pair again replaces
     * the earlier converter.
     */
    private final Map<Class<?>, Map<Class<?>, Converter<?, ?>>> converters = new HashMap<Class<?>, Map<Class<?>, Converter<?, ?>>>();

    public Converters(){
        // Entries that call a method on their argument throw NullPointerException for null, while
        // same-class entries return it unchanged, null included.
        register(Integer.class, Float.class, new Converter<Integer, Float>(){
            public Float convert(Integer value){
                return value.floatValue();
            }
        });

        register(Integer.class, Double.class, new Converter<Integer, Double>(){
            public Double convert(Integer value){
                return value.doubleValue();
            }
        });

        register(Integer.class, Long.class, new Converter<Integer, Long>(){
            public Long convert(Integer value){
                return value.longValue();
            }
        });

        register(Integer.class, Integer.class, new Converter<Integer, Integer>(){
            public Integer convert(Integer value){
                return value;
            }
        });

        register(Integer.class, Boolean.class, new Converter<Integer, Boolean>(){
            public Boolean convert(Integer value){
                // Any nonzero value is true, so -3 gives true.
                return value != 0;
            }
        });

        register(Float.class, Float.class, new Converter<Float, Float>(){
            public Float convert(Float value){
                return value;
            }
        });
        register(Float.class, Double.class, new Converter<Float, Double>(){
            public Double convert(Float value){
                return value.doubleValue();
            }
        });
        register(Float.class, Long.class, new Converter<Float, Long>(){
            public Long convert(Float value){
                // Truncates toward zero: 2.9f gives 2, -2.9f gives -2, and NaN gives 0.
                return value.longValue();
            }
        });
        register(Float.class, Integer.class, new Converter<Float, Integer>(){
            public Integer convert(Float value){
                // Truncates toward zero and saturates outside the int range, so 3e9f gives
                // Integer.MAX_VALUE.
                return value.intValue();
            }
        });
        register(Float.class, Boolean.class, new Converter<Float, Boolean>(){
            public Boolean convert(Float value){
                // NaN != 0 holds, so NaN converts to true.
                return value != 0;
            }
        });

        register(Double.class, Float.class, new Converter<Double, Float>(){
            public Float convert(Double value){
                return value.floatValue();
            }
        });
        register(Double.class, Double.class, new Converter<Double, Double>(){
            public Double convert(Double value){
                return value;
            }
        });
        register(Double.class, Long.class, new Converter<Double, Long>(){
            public Long convert(Double value){
                return value.longValue();
            }
        });
        register(Double.class, Integer.class, new Converter<Double, Integer>(){
            public Integer convert(Double value){
                // Truncates like the Float case; values beyond the int range clamp to
                // Integer.MIN_VALUE or MAX_VALUE.
                return value.intValue();
            }
        });
        register(Double.class, Boolean.class, new Converter<Double, Boolean>(){
            public Boolean convert(Double value){
                return value != 0;
            }
        });

        register(Long.class, Float.class, new Converter<Long, Float>(){
            public Float convert(Long value){
                // Longs above 2^24 in magnitude may lose low digits in the float.
                return value.floatValue();
            }
        });
        register(Long.class, Double.class, new Converter<Long, Double>(){
            public Double convert(Long value){
                return value.doubleValue();
            }
        });
        register(Long.class, Long.class, new Converter<Long, Long>(){
            public Long convert(Long value){
                return value;
            }
        });
        register(Long.class, Integer.class, new Converter<Long, Integer>(){
            public Integer convert(Long value){
                // Keeps only the low 32 bits: 4294967297L (2^32 + 1) gives 1.
                return value.intValue();
            }
        });
        register(Long.class, Boolean.class, new Converter<Long, Boolean>(){
            public Boolean convert(Long value){
                return value != 0;
            }
        });

        register(Boolean.class, Float.class, new Converter<Boolean, Float>(){
            public Float convert(Boolean value){
                // Booleans map to 1 for true and 0 for false in every numeric target.
                return value ? 1f : 0f;
            }
        });
        register(Boolean.class, Double.class, new Converter<Boolean, Double>(){
            public Double convert(Boolean value){
                return value ? 1d : 0d;
            }
        });
        register(Boolean.class, Long.class, new Converter<Boolean, Long>(){
            public Long convert(Boolean value){
                return value ? 1L : 0L;
            }
        });
        register(Boolean.class, Integer.class, new Converter<Boolean, Integer>(){
            public Integer convert(Boolean value){
                return value ? 1 : 0;
            }
        });
        register(Boolean.class, Boolean.class, new Converter<Boolean, Boolean>(){
            public Boolean convert(Boolean value){
                return value;
            }
        });

        // String is registered only to itself, so String to any number throws.
        register(String.class, String.class, new Converter<String, String>(){
            public String convert(String value){
                return value;
            }
        });
    }

    private <A, B> void register(Class<A> clz1, Class<B> clz2, Converter<A, B> converter){
        Map<Class<?>, Converter<?, ?>> map;
        // Creates the inner map the first time a source class is registered.
        if((map = converters.get(clz1)) == null){
            map = new HashMap<Class<?>, Converter<?, ?>>();
            converters.put(clz1, map);
        }
        map.put(clz2, converter);
    }

    @SneakyThrows
    @SuppressWarnings("unchecked")
    public final Object convert(Object value, Class<?> class1, Class<?> class2){
        Map<Class<?>, Converter<?, ?>> map;
        // The cast is unchecked; a value that is not of class1 fails with ClassCastException
        // inside the converter.
        if((map = converters.get(class1)) != null){
            Converter<Object, Object> converter;
            if((converter = (Converter<Object, Object>)map.get(class2)) != null) return converter.convert(value);
        }
        // Reached both when the source class is unknown and when only the target is missing, e.g.
        // String.class to Integer.class.
        throw new DevsonException("Can't convert from "+class1+" to "+class2);
    }
}
