package blob.mixerapp;

import blob.x32.FrequencyEqBlock;
import blob.latency.DelayControl;

public final class SimpleMixerApp extends CoreMixerApp {
    public SimpleMixerApp(final FrequencyEqBlock block) {
        super(block);
    }

    /**
     * This variant has no delay control, unlike ProcessedMixerApp.
     */
    @Override
    public final DelayControl createDelayControl() {
        return null;
    }
}
