/*
 * Turns an integer source into a boolean that is true when the source equals value. Setting true
 * writes value to the source; setting false writes alternative only when one was given. setValue
 * goes through source.setValue and commitValue through source.commitValue.
 */
package blob.base2;

import blob.adapter.DelegatingModel;
import blob.model3.Model;

/**
 * A radio button model.
 */
public class IntMatchBinding extends DelegatingModel {
    /**
     * Set only by the three-argument constructor; without it, setting false leaves the source
     * unchanged.
     */
    public boolean hasAlternative = false;

    int value;
    int alternative;

    public IntMatchBinding(Model<Integer> source, int value) {
        super(source);
        this.value = value;
    }

    public IntMatchBinding(Model<Integer> model, int value, int alternative) {
        this(model, value);
        this.alternative = alternative;
        this.hasAlternative = true;
    }

    public final void apply(Boolean active, Object sender) {
        if (active) {
            source.setValue(value, sender);
        }
        else if (hasAlternative && (Boolean) getValue()) {
            // The alternative is written only while getValue reports true, so clearing a binding
            // that is not matched leaves the source alone.
            source.setValue(alternative, sender);
        }
    }

    private void applyAlternative(Boolean active, Object sender) {
        if (active) {
            source.commitValue(value, sender);
        }
	else if (hasAlternative) {
            // Unlike apply, this writes the alternative whenever active is false, without checking
            // the current match.
            source.commitValue(alternative, sender);
        }
    }

    protected Boolean matches(Integer value) {
        // The Integer unboxes against the int field, so the comparison is numeric; a null value
        // throws NullPointerException.
        return (value == this.value);
    }

    @Override
    public Object fromSource(Object value) {
	return matches((Integer) value);
    }

    @Override
    public final Object toSource(Object value) {
	return null;
    }

    @Override
    public void setValue(Object data, Object sender) {
        apply((Boolean) data, sender);
    }

    @Override
    public final void commitValue(Object data, Object sender) {
        applyAlternative((Boolean) data, sender);
    }
}
