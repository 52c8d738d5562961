/*
 * MixerVariant that starts with changed set to true.
 */
package blob.mixer25;

public final class LiveMixer extends MixerVariant {
    public LiveMixer() {
        changed = true;
    }
}
