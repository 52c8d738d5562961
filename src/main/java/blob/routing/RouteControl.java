package blob.routing;

import blob.control4.Control;
import blob.devson.JsonObject;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixservice.ServiceContext;

/**
 * A control for one assignable button of the console (a slot of {@link RouteSource}): it shows
 * the button's state and switches it. The assignments panel points it at another slot when the
 * page changes.
 */
public final class RouteControl extends Control implements DataListener<Boolean> {
    private Model<Boolean> source;

    public RouteControl(ServiceContext context) {
        super("route", context);
    }

    /** Points the control at another button; null leaves it unbound. */
    public final void setSource(Model<Boolean> source) {
        if (this.source != null) {
            this.source.removeListener(this);
        }
        this.source = source;
        if (source != null) {
            source.addListener(this);
        }
        notifyListeners(true, true, true, this, 0);
    }

    @Override
    public final void dataChanged(Boolean value, Object payload) {
        // Changes made by this control were announced already.
        if (payload != this) {
            notifyListeners(true, true, false, payload, 0);
        }
    }

    @Override
    protected final String getDefaultLabel() {
        return "Assign";
    }

    @Override
    public final String getValueText() {
        return isOn() ? "On" : "Off";
    }

    @Override
    public final float getNormalizedValue() {
        return isOn() ? 1f : 0f;
    }

    @Override
    public final boolean isOn() {
        return source != null && Boolean.TRUE.equals(source.getValue());
    }

    @Override
    public final void toggle(Object src) {
        trigger(!isOn(), src);
    }

    @Override
    protected final boolean applyTrigger(boolean on, Object src) {
        if (source == null) {
            return false;
        }
        source.setValue(on, this);
        notifyListeners(true, true, false, src, 0);
        return true;
    }

    @Override
    public final void step(int direction) {
        trigger(direction > 0, this);
    }

    @Override
    public final void applyNormalized(float value, Object src) {
        trigger(value >= 0.5f, src);
    }

    /** The button a control drives is chosen by the panel's page, so nothing is stored. */
    @Override
    protected final void writeConfig(JsonObject o) {
        o.putString("type", key);
    }

    @Override
    protected final void readConfig(JsonObject o, boolean changePersistent) {
        // The page chooses the button; see writeConfig.
    }
}
