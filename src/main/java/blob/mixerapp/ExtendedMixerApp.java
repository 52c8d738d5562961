/*
 * Processed mixer app whose model is a LiveMixer, returned from both createModel and createVariant
 * so neither path yields the plain variant.
 */
package blob.mixerapp;

import blob.x32.DualGeqBlock;
import blob.mixer31.AbstractMixer;
import blob.mixer25.LiveMixer;
import blob.mixer25.MixerVariant;

public class ExtendedMixerApp extends ProcessedMixerApp {
    public ExtendedMixerApp(final DualGeqBlock block) {
        super(block);
    }

    @Override
    public final blob.mixer25.MixerBase createModel() {
        return new LiveMixer();
    }

    @Override
    public final MixerVariant createVariant() {
        return new LiveMixer();
    }
}
