/*
 * Static helpers that build the integer and float parameter bindings shared by the effect panels.
 * Each helper fixes a label, range, span and unit on the given effects9 ParamFactory.
 */
package blob.fx6;

import blob.ek.LinearAxis;
import blob.base2.BindingFactory;
import blob.eo.DecadeScaledConverter;
import blob.model3.Model;

public final class ParamFactory {

    public static BindingFactory.FloatBinding lowPassParam(blob.effects9.ParamFactory f) {
        // LPF runs from 50 to 16500 with a " Hz" unit and span argument 101. It is the only helper
        // here that passes true as the boolean argument.
        return f.addIntParam("LPF", 50, 16500, 0
                , 101, true, " Hz", 0, 1f);
    }

    public static BindingFactory.FloatBinding unitParam(blob.effects9.ParamFactory f, String name) {
        return f.addIntParam(name, 0, 10, 0, 10, false, "", 0, 0.5f);
    }

    public static Model<Float> delayParam(blob.effects9.ParamFactory f, String label, float max) {
        // The delay control is a LinearAxis from 0 to max with " ms" units, wrapped in a
        // DecadeScaledConverter. Callers pass max as 500 in EarlyRefPanel and 1000 in
        // DualPitchPanel.
        return f.floatBinding(new DecadeScaledConverter(new LinearAxis(0f
                , max, 1f, " ms", 1, label, 0f), 1));
    }

    public static BindingFactory.FloatBinding percentParam(blob.effects9.ParamFactory f, String label) {
        // Percent spans -99 to 99, so the span is 198.
        return f.addIntParam(label, -99, 99, 0, 198, false, " %", 0, 0.5f);
    }

    public static BindingFactory.FloatBinding highRatioParam(blob.effects9.ParamFactory f) {
        // High ratio (0.1 to 1) and low ratio (0.1 to 2.4) have spans 9 and 23, each (max - min)
        // times 10. They are the only helpers that pass 1 as the eighth argument.
        return f.addIntParam("High Ratio", 0.1f, 1, 0
                , 9, false, "", 1, 0.5f);
    }

    public static BindingFactory.FloatBinding lowRatioParam(blob.effects9.ParamFactory f) {
        return f.addIntParam("Low Ratio", 0.1f, 2.4f, 0
                , 23, false, "", 1, 0.5f);
    }
}
