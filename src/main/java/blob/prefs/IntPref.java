package blob.prefs;

import blob.adapter2.ConvertingNumberAdapter;
import blob.convert.Converters;
import blob.paths.EventRouter;
import blob.scale.BaseScale;

/**
 * An integer parameter at a console path. Changes are sent through the router with the given
 * wire flag.
 */
public final class IntPref extends ConvertingNumberAdapter<Integer> {
    private final int flag;

    public IntPref(EventRouter router, String path, int value, int flag) {
        this(router, path, value, flag, null);
    }

    public IntPref(EventRouter router, String path, int value, int flag, BaseScale scale) {
        super(router, path, value, Converters.INTEGER_CONVERTER, null);
        this.formatter = scale;
        this.flag = flag;
    }

    /**
     * Stores and notifies; a change with a sender is also reported to the router.
     */
    @Override
    public final void setValue(Integer value, Object sender) {
        this.value = value;
        notifyChanged(sender);
        if (sender != null && name != null && store != null)
            store.processWithPriority(this, flag);
    }
}
