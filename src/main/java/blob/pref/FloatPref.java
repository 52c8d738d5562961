package blob.pref;

import blob.devson.JsonObject;

/**
 * Synchronizes a float property with a named float preference.
 */
public final class FloatPref extends MutablePrefBinding {
    public FloatPref(String name, JsonObject p, float def) {
        super(def, name, p);

        // Set from prefs data.
        store(p.getFloat(name, def), this);
    }

    private void store(Float value, Object sender) {
        super.setValue(value, sender);
        // Only outside changes are written to prefs.
        if (sender != this) {
            prefs.putFloat(key, value);
        }
    }

    @Override
    public final void setValue(Object data, Object sender) {
        store((Float) data, sender);
    }
}
