/*
 * Base for bindings that mirror a Model into a Control. bind keeps the model, takes its info as
 * the scale and registers for changes. Each change then makes dataChanged ask the control's
 * listeners to refresh value and text. unbind detaches from the model and clears both.
 */
package blob.binding4;

import blob.control4.Control;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.scale.BaseScale;

public abstract class
ControlBinding<T> extends ValueFormatter implements DataListener<T> {
    protected Model<T> observable;
    protected BaseScale mapping;
    protected final Control control;
    /**
     * Set while listeners are being notified, so a change raised from inside that notification is
     * ignored instead of recursing.
     */
    private boolean updating = false;

    public ControlBinding(Control c) {
        control = c;
    }

    /**
     * Does not detach from an earlier model, so call unbind before binding another.
     */
    public void bind(Model<T> observable) {
        this.observable = observable;
        mapping = observable.getInfo();
        observable.addListener(this);
    }

    @Override public void unbind() {
        if (observable != null) {
            observable.removeListener(this);
            observable = null;
        }
        mapping = null;
    }

    @Override public void dataChanged(T newValue, Object src) {
        if (updating) return; // avoid tight loop when a local value change triggers an signal rebound
        updating = true;
        control.notifyListeners(true, true, false, src, 0);
        updating = false;
    }

    @Override public final BaseScale getMapping() {return mapping;}

    /** The bound model's label, or empty while nothing is bound. */
    @Override public String getName() {
        if (observable == null) return "";
        String label = observable.getLabel();
        return label == null ? "" : label;
    }
}
