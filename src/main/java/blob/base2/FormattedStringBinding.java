/*
 * Builds a string by applying String.format to the current values of several models, in order. It
 * subscribes to every source only while it has observers and recomputes on each change. With no
 * observers it rebuilds the string on every read instead.
 */
package blob.base2;

import blob.adapter2.Bindable;
import blob.adapter2.DataAdapter;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.validation.Validator;

public class FormattedStringBinding extends DataAdapter implements DataListener, Bindable {
    private final String pattern;
    private final Model<?>[] sources;

    public FormattedStringBinding(String formatPattern, Model<?>... model) {
        super("");
        this.pattern = formatPattern;
        this.sources = model;
        dataChanged(null, null);
    }

    @Override
    public final Object getValueOrDefault() {
        return formatValue();
    }

    private String formatValue() {
        // Without observers the sources are not subscribed, so the stored string may be out of
        // date and is rebuilt here.
        if (this.observers.isEmpty()) {
            updateFormatted(this);
        }
        return (String) super.getValue();
    }

    @Override
    public final Validator[] getItems() {
        // Validators come from the first source only, so at least one model must be given.
        return this.sources[0].getItems();
    }

    @Override
    public final void addListener(DataListener listener) {
        // The check comes before the observer is added, so the sources are subscribed once, on the
        // first observer.
        if (this.observers.isEmpty()) {
            for (Model model : this.sources) {
                model.addListener(this);
            }
        }
        super.addListener(listener);
    }

    @Override
    public void dataChanged(Object key, Object initiator) {
        updateFormatted(initiator);
    }

    public void updateFormatted(Object initiator) {
        Object[] values = new Object[this.sources.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = this.sources[i].getValue();
        }
        // Example: pattern "%s: %d" with values "Gain" and 3 gives "Gain: 3"; a value of the wrong
        // type for its placeholder makes String.format throw.
        setValue(String.format(this.pattern, values), initiator);
    }

    @Override
    public final void removeAllListeners() {
        super.removeAllListeners();
        unsubscribeAll();
    }

    @Override
    public final void removeListener(DataListener listener) {
        super.removeListener(listener);
        if (this.observers.isEmpty()) {
            unsubscribeAll();
        }
    }

    private void unsubscribeAll() {
        for (Model model : this.sources) {
            model.removeListener(this);
        }
    }

    @Override
    public final DataAdapter toAdapter() {
        return this;
    }

    @Override
    public final Object getValue() {
        return formatValue();
    }
}
