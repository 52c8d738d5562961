package blob.slot;

import blob.mixer34.Key;

/**
 * Parameter keys of an effect slot.
 */
public final class SlotKeys {
    /** The slot's bypass switch (the bank's enabled flag). */
    public static final Key<Boolean> bypass = Key.ofBoolean("bypass");

    private SlotKeys() {
    }
}
