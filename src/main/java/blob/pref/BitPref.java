/*
 * Keeps a boolean mirroring a bit mask within an integer preference; setting it sets or clears
 * those bits in the stored flags, except when the call comes from the object itself.
 */
package blob.pref;

import blob.devson.JsonObject;

/**
 * Synchronizes a property with a preference.
 */
public final class BitPref extends MutablePrefBinding {
    private final int bit;

    public BitPref(String name, JsonObject prefs, int bit) {
        super(false, name, prefs);
	this.bit = bit;

	// Set from prefs data.
        storeBit((prefs.getInt(name, 0) & bit) != 0, this);
    }

    private void storeBit(Boolean value, Object sender) {
        int flags = prefs.getInt(key, 0);
        // Reads the stored flags first so other bits survive, e.g. flags 0b101 with bit 0b010 set
        // to true gives 0b111.
        flags = value ? flags | bit : flags & ~bit;

        super.setValue(value, sender);
        // The constructor passes this as sender, so loading from prefs never writes back.
        if (sender != this) {
            prefs.putInt(key, flags);
        }
    }

    @Override
    public final void setValue(Object data, Object sender) {
        storeBit((Boolean) data, sender);
    }
}
