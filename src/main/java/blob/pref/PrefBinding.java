/*
 * Generic base for preference-backed values, holding the preferences object and key; both are
 * final, so each instance stays tied to one store and key.
 */
package blob.pref;

import blob.adapter2.DataAdapter;
import blob.devson.JsonObject;

/**
 * Synchronizes a property with a preference.
 */
public abstract class PrefBinding<T> extends DataAdapter<T> {
    protected final JsonObject prefs;
    protected final String key;

    protected PrefBinding(T value, String name, JsonObject prefs) {
	super(value);
	this.prefs = prefs;
	this.key = name;
    }
}
