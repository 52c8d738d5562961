package blob.keys;

import blob.mixer34.Key;

/**
 * Parameter keys of an envelope's settings.
 */
public final class EnvelopeKeys {
    public static final Key<Integer> pan = Key.ofInteger("pan");

    private EnvelopeKeys() {
    }
}
