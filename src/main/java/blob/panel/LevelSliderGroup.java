package blob.panel;

import blob.mixer13.DelaySettings;
import blob.model3.Model;
import blob.table2.ResourceChannelBuilder;

/**
 * Delay of one strip of a delay-line mixer (map id 20): its on switch and its time, the two
 * fields of the id's block.
 */
public final class LevelSliderGroup extends DelaySettings {

    public LevelSliderGroup(final ResourceChannelBuilder strip) {
        final Model<Boolean> on = strip.channelSet.adapterFactory.forBoolean(
                String.valueOf(strip.resourceSet.trailerOffset20()), false);
        strip.lookup.addHandler(on);
        setOn(on);
        final Model<Float> time = strip.channelSet.adapterFactory.forFloatDefault(
                String.valueOf(strip.resourceSet.trailerOffset20Next()), strip.clock.delayTime);
        strip.lookup.addHandler(time);
        setTime(time);
    }
}
