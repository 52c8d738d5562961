package blob.panel;

import blob.mixer13.DelaySettings;
import blob.model3.Model;
import blob.table2.ResourceChannelBuilder;

/**
 * Output delay of one strip of a delay-line mixer (map id 20): the delay switch and the delay
 * time, on the mixer's delay time scale.
 */
public final class LevelSliderGroup extends DelaySettings {

    /**
     * The builder's resolver must point at the strip being built, as it does while the strip's
     * filters are built. The switch is the block's first field and the time its second.
     */
    public LevelSliderGroup(final ResourceChannelBuilder strip) {
        final Model<Boolean> on = strip.channelSet.adapterFactory.forBoolean(
                String.valueOf(strip.resourceSet.trailerOffset20()), false);
        setOn(on);
        strip.lookup.addHandler(on);
        final Model<Float> time = strip.channelSet.adapterFactory.forFloat(
                String.valueOf(strip.resourceSet.trailerOffset20Next()), 0.0f, strip.clock.delayTime);
        setTime(time);
        strip.lookup.addHandler(time);
    }
}
