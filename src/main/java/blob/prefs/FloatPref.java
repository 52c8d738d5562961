package blob.prefs;

import blob.adapter2.ConvertingNumberAdapter;
import blob.convert.Converters;
import blob.paths.EventRouter;
import blob.scale.BaseScale;

/**
 * A float parameter at a console path with its display scale. Changes are sent through the
 * router with the given wire flag.
 */
public final class FloatPref extends ConvertingNumberAdapter<Float> {
    private final int flag;

    public FloatPref(EventRouter router, String path, float value, BaseScale scale, int flag) {
        super(router, path, value, Converters.FLOAT_CONVERTER, null);
        this.formatter = scale;
        this.flag = flag;
    }

    /**
     * Stores and notifies; a change with a sender is also reported to the router.
     */
    @Override
    public final void setValue(Float value, Object sender) {
        this.value = value;
        notifyChanged(sender);
        if (sender != null && name != null && store != null)
            store.processWithPriority(this, flag);
    }
}
