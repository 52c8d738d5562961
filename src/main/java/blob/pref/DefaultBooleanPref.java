package blob.pref;

import blob.devson.JsonObject;

/**
 * Synchronizes a boolean property with a named boolean preference.
 */
public final class DefaultBooleanPref extends MutablePrefBinding {
    public DefaultBooleanPref(String name, JsonObject p, boolean def) {
        super(def, name, p);

        // Set from prefs data.
        store(p.getBoolean(name, def), this);
    }

    private void store(Boolean value, Object sender) {
        super.setValue(value, sender);
        // Loading with this as sender skips rewriting the value just read.
        if (sender != this) {
            prefs.putBoolean(key, value);
        }
    }

    @Override
    public final void setValue(Object data, Object sender) {
        store((Boolean) data, sender);
    }
}
