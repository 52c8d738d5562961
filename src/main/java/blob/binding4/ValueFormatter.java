/*
 * Base Controllable that turns a binding's value into display text, unit and label. Subclasses
 * supply the scale and raw value it formats from.
 */
package blob.binding4;

import blob.control4.Controllable;
import blob.scale.BaseScale;

public abstract class ValueFormatter implements Controllable {

    public abstract void unbind();

    public BaseScale getMapping() {return null;}

    /**
     * With a scale, the text comes from formatting the normalized value. Without one, it comes
     * from the raw value's toString, or is empty if there is no raw value. A null from formatValue
     * also gives empty text.
     */
    public String getText() {
        var mapping = getMapping();
        if (mapping == null) {
            var value = getRawValue();
            if (value != null) {
                return value.toString();
            }
            return "";
        }
        var text = mapping.formatValue(getNormalizedValue());
        if (text == null) return "";
        return text;
    }

    public final String getUnit() {
        var mapping = getMapping();
        if (mapping == null) return "";
        return mapping.getUnit();
    }

    public Object getRawValue() {
        return null;
    }

    public static String formatOnOff(boolean on) {
        if (on) return "On";
        else return "Off";
    }

    /**
     * Returns fmt unchanged here; FloatControl overrides it to expand [bpm].
     */
    public String formatText(String fmt) {return fmt;}

    /** The name of the value shown, for a label; empty where the value has none. */
    public String getName() {return "";}

}
