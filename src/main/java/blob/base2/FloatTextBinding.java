/*
 * Shows a float source as text formatted by the source's scale. The text is recomputed at
 * construction and on each dataChanged notification before that notification goes on to the
 * superclass, and getValue returns it. Writes through setValue or commitValue are ignored.
 */
package blob.base2;

import blob.adapter.DelegatingModel;
import blob.model3.Model;
import blob.scale.BaseScale;

public final class FloatTextBinding extends DelegatingModel {
    private String text;

    public FloatTextBinding(Model source) {
        super(source);
        updateText((Float)source.getValue(), this);
    }

    private void updateText(Float value, Object sender) {
        BaseScale scale = source.getInfo();
        // The value passes through valueToFraction first, so the scale formats its fraction form
        // rather than the raw float.
        text = scale.formatValue(scale.valueToFraction(value));
        // The text is stored before this call, so a getValue made while the superclass handles the
        // change already returns the new text.
        super.dataChanged(value, sender);
    }

    @Override
    public final Object fromSource(Object value) {
        return null;
    }

    @Override
    public final Object toSource(Object value) {
        return null;
    }

    @Override
    public final void dataChanged(Object value, Object sender) {
        updateText((Float) value, sender);
    }

    @Override
    public final Object getValue() {
        return text;
    }

    @Override
    public final void setValue(Object value, Object sender) {
        // Not supported!
    }

    @Override
    public final void commitValue(Object value, Object sender) {
	// Not supported!
    }
}
