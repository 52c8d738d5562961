/*
 * Presents a float model as an integer by truncation and writes integers back as floats.
 */
package blob.base2;

import blob.adapter.DelegatingModel;
import blob.model3.Model;

public final class FloatIntConverter extends DelegatingModel {
    public FloatIntConverter(Model source) {
        super(source);
    }

    private static Float intToFloat(Integer intValue) {
        return Float.valueOf(intValue.intValue());
    }

    private static Integer floatToInt(Float floatValue) {
        // The cast truncates toward zero, so 2.9 gives 2, -2.9 gives -2, and NaN gives 0.
        return Integer.valueOf((int) floatValue.floatValue());
    }

    @Override
    public final Object fromSource(Object value) {
        return floatToInt((Float) value);
    }

    @Override
    public final Object toSource(Object value) {
        return intToFloat((Integer) value);
    }
}
