package blob.prefs;

import blob.adapter2.DataAdapter;
import blob.convert.Converters;
import blob.paths.EventRouter;

/**
 * An on/off parameter at a console path, off at first. Changes are sent through the router with
 * the given wire flag.
 */
public final class BoolPref extends DataAdapter<Boolean> {
    private final int flag;

    public BoolPref(EventRouter router, String path, int flag) {
        super(router, path, Boolean.FALSE, Converters.BOOLEAN_CONVERTER);
        this.flag = flag;
    }

    /**
     * Stores and notifies; a change with a sender is also reported to the router.
     */
    @Override
    public final void setValue(Boolean value, Object sender) {
        this.value = value;
        notifyChanged(sender);
        if (sender != null && name != null && store != null)
            store.processWithPriority(this, flag);
    }
}
