package blob.prefs;

import blob.adapter2.FlaggedNumberAdapter;
import blob.convert.Converters;
import blob.paths.EventRouter;
import blob.scale.BaseScale;

/**
 * An integer parameter at a console path. Changes are sent through the router with the given
 * wire flag.
 */
public final class IntPref extends FlaggedNumberAdapter<Integer> {
    public IntPref(EventRouter router, String path, int value, int flag) {
        this(router, path, value, flag, null);
    }

    public IntPref(EventRouter router, String path, int value, int flag, BaseScale scale) {
        super(router, path, value, Converters.INTEGER_CONVERTER, scale, flag);
    }
}
