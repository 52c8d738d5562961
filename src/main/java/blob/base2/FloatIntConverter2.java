/*
 * Presents an integer source as a Float and turns Floats written back into integers.
 */
package blob.base2;

import blob.adapter.DelegatingModel;
import blob.model3.Model;

/**
 * Converts a Float <-> Integer.
 */
public final class FloatIntConverter2 extends DelegatingModel {
    public FloatIntConverter2(Model source) {
        super(source);
    }

    private static Integer toInt(Float value) {
	// The cast truncates toward zero, so 2.9f becomes 2 and -2.9f becomes -2; NaN becomes 0.
	return (int)(float)value;
    }

    private static Float toFloat(Integer value) {
	return (float)(int)value;
    }

    @Override
    public final Object fromSource(Object value) {
        return toFloat((Integer)value);
    }

    @Override
    public final Object toSource(Object value) {
        return toInt((Float)value);
    }
}
