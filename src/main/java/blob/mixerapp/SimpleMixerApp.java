/*
 * Core mixer app without an RTA control: createRta returns null.
 */
package blob.mixerapp;

import blob.device10.PartBase;
import blob.latency.DelayControl;

public final class SimpleMixerApp extends CoreMixerApp {
    public SimpleMixerApp(final PartBase block) {
        super(block);
    }

    @Override
    public final DelayControl createRta() {
        return null;
    }
}
