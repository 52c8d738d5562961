/*
 * Presents a float model as a Boolean that is true when the source equals value exactly; writing
 * true stores value and writing false stores 0.
 */
package blob.base2;

import blob.adapter.DelegatingModel;
import blob.model3.Model;
import blob.scale.BaseScale;

public class FloatBoolConverter extends DelegatingModel {
    protected final float defaultValue;
    private final float value;

    public FloatBoolConverter(Model<Float> source, float initialValue) {
        this(source, initialValue, (byte) 0);
    }

    public FloatBoolConverter(Model<Float> source, float value, byte b) {
        super(source);
        this.value = value;
        this.defaultValue = 0.0f;
    }

    @Override
    public final BaseScale getInfo() {
        // The Boolean view offers no descriptor.
        return null;
    }

    private Float toFloat(Boolean active) {
        if (active.booleanValue()) {
            return Float.valueOf(this.value);
        }
        return Float.valueOf(this.defaultValue);
    }

    protected Boolean matchesValue(Float number) {
        // Uses exact float equality, so with value 0.5 a source of 0.5 reads true, 0.49999 reads
        // false, and NaN never matches.
        return Boolean.valueOf(number.floatValue() == this.value);
    }

    @Override
    public Object fromSource(Object value) {
        return matchesValue((Float) value);
    }

    @Override
    public final Object toSource(Object active) {
        return toFloat((Boolean) active);
    }
}
