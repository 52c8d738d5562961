package blob.pref;

import blob.devson.JsonObject;

/**
 * Synchronizes a String property with a named string preference.
 */
public final class StringPref extends MutablePrefBinding {
    public StringPref(String name, JsonObject p, String def) {
        super(def, name, p);

        // Set from prefs data.
        store(p.getString(name, def), this);
    }

    private void store(String value, Object sender) {
        super.setValue(value, sender);
        // Only outside changes are written to prefs.
        if (sender != this) {
            prefs.putString(key, value);
        }
    }

    @Override
    public final void setValue(Object data, Object sender) {
        store((String) data, sender);
    }
}
