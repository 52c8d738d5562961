package blob.base2;

import blob.adapter.DelegatingModel;
import blob.model3.Model;

/**
 * Binds a list model to a text label.
 */
public final class LabelBinding extends DelegatingModel {
    private final String[] labels;

    /**
     * Initializes the binding with the named list.
     * @param source  The list model.
     * @param list    The list of item names.
     */
    public LabelBinding(Model<Integer> source, String[] list) {
	super(source);
	this.labels = list;
    }

    /**
     * Initializes the binding using the scale's choice labels.
     * @param source	The list model.
     */
    public LabelBinding(Model source) {
	super(source);
	this.labels = null;
    }

    private String currentLabel() {
        // Unboxing a null source value throws.
        int value = (Integer) source.getValue();

        // With no list the scale decides, and no range check is made on the index.
        if (labels == null) {
            return source.getInfo().getChoice(value).get();
        }
        else if (value >= 0 && value<labels.length) {
            return labels[value];
        }
        return "";
    }

    /**
     * Not supported.
     */
    @Override
    public final Object fromSource(Object value) {
	return null;
    }

    /**
     * Not supported.
     */
    @Override
    public final Object toSource(Object value) {
	return null;
    }

    @Override
    public final Object getValue() {
        return currentLabel();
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
