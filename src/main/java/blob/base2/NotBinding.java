/*
 * Presents a boolean source inverted, negating on the way in and again on the way back, so writing
 * true stores false.
 */
package blob.base2;

import blob.adapter.DelegatingModel;
import blob.model3.Model;

/**
 * Inverts the boolean value.
 */
public final class NotBinding extends DelegatingModel {
    public NotBinding(Model source) {
        super(source);
    }

    private static Boolean invert(Boolean value) {
        // Unboxing a null Boolean throws NullPointerException.
        return !value;
    }

    private static Boolean negate(Boolean value) {
        return !value;
    }

    @Override
    public final Object fromSource(Object value) {
        return negate((Boolean) value);
    }

    @Override
    public final Object toSource(Object value) {
        return invert((Boolean) value);
    }
}
