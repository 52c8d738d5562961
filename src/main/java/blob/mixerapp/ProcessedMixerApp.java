/*
 * Core mixer app that adds a source routing page as its RTA control. It builds channel processors
 * with the mix dynamics builder, setting the same enabled and sidechain flags as the other apps.
 */
package blob.mixerapp;

import blob.dynamics7.DynamicsBuilder;
import blob.dynamics7.MixDynamicsBuilder;
import blob.latency.DelayControl;
import blob.device10.PartBase;
import blob.routing10.SourceRoutingPage;
import blob.mixer13.DynamicsSettings;
import blob.channel6.ChannelStrip;

public class ProcessedMixerApp extends CoreMixerApp {
    public ProcessedMixerApp(final PartBase part) {
        super(part);
    }

    @Override
    public DelayControl createRta() {
        return new SourceRoutingPage(this);
    }

    @Override
    public DynamicsSettings createProcessor(final ChannelStrip strip, final boolean sidechain) {
        final DynamicsBuilder builder = new MixDynamicsBuilder(strip);
        builder.enabled = true;
        builder.sidechain = sidechain;
        return builder.build();
    }
}
