package blob.pref;

import blob.devson.JsonObject;

/**
 * Synchronizes a boolean property with a named boolean preference.
 */
public class BooleanPref extends PrefBinding<Boolean> {
    public BooleanPref(String name, JsonObject prefs) {
	super(false, name, prefs);

	// Set from prefs data.
        setValue(prefs.getBoolean(name, false), this);
    }

    @Override
    public void setValue(Boolean value, Object sender) {
	super.setValue(value, sender);
	// Changes sent by this object, such as the initial load, are not written back.
	if (sender != this) {
	    prefs.putBoolean(key, value);
	}
    }
}
