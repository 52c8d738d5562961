package blob.prefs;

import blob.adapter2.FlaggedNumberAdapter;
import blob.convert.Converters;
import blob.paths.EventRouter;
import blob.scale.BaseScale;

/**
 * A float parameter at a console path with its display scale. Changes are sent through the
 * router with the given wire flag.
 */
public final class FloatPref extends FlaggedNumberAdapter<Float> {
    public FloatPref(EventRouter router, String path, float value, BaseScale scale, int flag) {
        super(router, path, value, Converters.FLOAT_CONVERTER, scale, flag);
    }
}
