/*
 * Keeps an integer synced with a named integer preference: every constructor loads the stored
 * value, falling back to the given default, and later setValue calls write it back. An optional
 * scale is returned from getInfo.
 */
package blob.pref;

import blob.devson.JsonObject;
import blob.scale.BaseScale;

/**
 * Synchronizes a property with a preference.
 */
public final class IntPref extends MutablePrefBinding {
    private BaseScale prefScale;

    public IntPref(String name,JsonObject p) {
	this(name, p, 0);
    }

    public IntPref(String name, JsonObject p, int def) {
	// The base value starts at 0 and the store call below replaces it with the stored preference
	// or def.
	super(0, name, p);

	// Set from prefs data.
        store(p.getInt(name, def), this);
    }

    public IntPref(String name, JsonObject p, BaseScale scale) {
	this(name, p, 0);
        // The scale is assigned after the delegated constructor has loaded the value, so it plays
        // no part in loading.
        this.prefScale = scale;
    }

    @Override
    public final BaseScale getInfo() {
	return prefScale;
    }

    private void store(Integer value, Object sender) {
        super.setValue(value, sender);
        // A sender of this marks the initial load, which must not write back.
        if (sender != this) {
            writeInt(key, value);
        }
    }

    private void writeInt(String key, Integer value) {
        prefs.putInt(key, value);
    }

    @Override
    public final void setValue(Object data, Object sender) {
        store((Integer) data, sender);
    }
}
