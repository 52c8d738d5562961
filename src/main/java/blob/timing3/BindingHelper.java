package blob.timing3;

import blob.model3.Model;
import blob.plot.view.BaseView;
import blob.rhythm.MathUtil;
import blob.scale.BaseScale;
import blob.filter.FilterFactory;

import java.util.Objects;

/**
 * Static helper methods to read and store property values through their scales.
 */
public final class BindingHelper {
    /**
     * The property's current value as its scale shows it: "" without a value, the plain value
     * without a scale. The asking view (source) does not change the text.
     */
    public static String formatValue(Model property, Object source){
        Object value;
        if(property == null || (value = property.getValue()) == null) return "";
        BaseScale scale = property.getInfo();
        if(scale == null || !(value instanceof Number)) return String.valueOf(value);
        return scale.formatValue(scale.valueToFraction(((Number) value).floatValue()));
    }

    /**
     * Resets a property: booleans to false, floats and integers to the current value of its scale
     * @param property model to be refreshed
     */
    public static void refreshValue(Model property, Object source){
        if(property == null) return;

        Object value;
        BaseScale scale = property.getInfo();

        // Booleans are reset even without a scale; other types need one.
        if( (value = property.getValue()) instanceof Boolean ){
            property.setValue(false, source);
        }
        else if(scale == null){
            return;
        }
        else if( value instanceof Float ){
            property.setValue(scale.fractionToValue(scale.getValue()), source);
        }
        else if( value instanceof Integer ){
            // The scale result is truncated toward zero, so 3.9 becomes 3.
            property.setValue((int)scale.fractionToValue(scale.getValue()), source);
        }
    }


    /**
     * Sets a float property to the current value of its scale
     * @param parameter: Value to update
     */
    public static void refreshFloat(Model<Float> parameter, Object source){
        if(parameter == null) return;

        // Unlike refreshValue, a property with no scale throws here.
        BaseScale scale = parameter.getInfo();
        parameter.setValue(scale.fractionToValue(scale.getValue()), source);
    }

    public static int readInt(Model<Integer> property){
        BaseScale scale = property.getInfo();
        return (int)scale.fractionToRaw(scale.valueToFraction(property.getValue()));
    }

    public static float readFloat(Model<Float> property){
        BaseScale scale = property.getInfo();
        return scale.fractionToRaw(scale.valueToFraction(property.getValue()));
    }

    public static float readSnappedFloat(Model<Float> property){
        BaseScale scale = property.getInfo();
        // Returns the position clamped to [0,1], not a value.
        return MathUtil.clamp01(scale.valueToFraction(property.getValue()));
    }

    /**
     * Given a user-provided new model fraction position, this method
     * converts it to a value based on the scale used
     * @param property: Model
     * @param fraction: new value to set in [0,1]
     */
    public static void setSnappedFloat(Model<Float> property, final float fraction, Object source){
        if(property == null) return;

        BaseScale scale = property.getInfo();
        final float value = scale.fractionToValue(scale.snap(fraction));
        // Boxed Float is compared with a primitive, so this unboxes and a null current value
        // throws.
        if(property.getValue() != value){
            property.setValue(value, source);
        }
    }

    public static void setNormalizedFloat(Model<Float> property, final float value, Object source){
        if(property == null) return;
        BaseScale scale = property.getInfo();
        // The value is mapped to a position, snapped, then mapped back.
        property.setValue(scale.fractionToValue(scale.snap(scale.valueToPosition(value))), source);
    }

    public static void setBoolean(Model<Boolean> property, final boolean bln){
        if(property == null) return;
        property.setValue(bln, null);
    }

    /**
     * Sets each boolean property from the matching bit of flags: bit i goes to values[i].
     */
    public static void setBooleanFlags(int flags, Model<Boolean>[] values){
        for(int i = 0; i < values.length; i++){
            // Only the lowest 32 entries can map to bits, since shifts wrap past 31.
            values[i].setValue((flags & (1<<i))!=0, null);
        }
    }

    /**
     * Sets the switches from the bits of a stored value, bit i to values[i] (see
     * setBooleanFlags); a null array is ignored.
     */
    public static void refreshValue(int flags, Model<Boolean>[] values){
        if(values == null) return;
        setBooleanFlags(flags, values);
    }

    public static void setIntFromIndex(Model property, int index, FilterFactory.FilterModel source){
       BaseScale scale = property.getInfo();
       property.setValue((int)scale.fractionToValue(scale.valueToPosition(index)), source);
    }

    /**
     * Advances an integer property to the next choice of its scale,
     * wrapping back to 0 after the last one.
     */
    public static void cycleIndex(Model property, BaseView source){
       BaseScale scale = property.getInfo();
       int length = scale.getChoices().length;
       int next;

       // An index at or beyond the last choice wraps to 0; e.g. with 3 choices, 2 goes to 0.
       if( (next = ((Integer)property.getValue())+1 ) >= length){
           next = 0;
       }

       property.setValue(next, source);
    }

    public static <T> void setIfChanged(Model<T> property, T newValue, Object source){

        // Null-aware comparison, so null to null is treated as unchanged.
        if(!Objects.equals(property.getValue(), newValue)){
            property.setValue(newValue, source);
        }
    }
}
