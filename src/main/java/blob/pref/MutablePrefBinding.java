/*
 * Base for preference-backed values, holding the preferences object and key that subclasses read
 * and write, with the initial value passed to DataAdapter.
 */
package blob.pref;

import blob.adapter2.DataAdapter;
import blob.devson.JsonObject;

/**
 * Synchronizes a property with a preference.
 */
public abstract class MutablePrefBinding<T> extends DataAdapter<T> {
    /**
     * Not final, unlike key, so a subclass can replace the preferences object.
     */
    protected JsonObject prefs;
    protected final String key;

    protected MutablePrefBinding(T value, String name, JsonObject prefs) {
	super(value);
	this.prefs = prefs;
	this.key = name;
    }
}
