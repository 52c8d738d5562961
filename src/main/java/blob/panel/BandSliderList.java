package blob.panel;

import blob.equalizer4.ParamGroup;
import blob.model3.Model;
import blob.table2.ResourceChannelBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Graphic EQ of one strip of a delay-line mixer (map id 19): one level per third-octave band,
 * each at the resolver's band offset for that id, on the mixer's EQ gain scale.
 */
public final class BandSliderList extends ParamGroup {

    /**
     * The builder's resolver must point at the strip being built, as it does while the strip's
     * filters are built.
     */
    public BandSliderList(final ResourceChannelBuilder strip) {
        super(DEFAULT_BANDS);
        final List<Model<Float>> levels = new ArrayList<>();
        for (int i = 0; i < DEFAULT_BANDS.length; i++) {
            final Model<Float> level = strip.channelSet.adapterFactory.forFloatDefault(
                    String.valueOf(strip.resourceSet.trailerOffset19Sized(i)), strip.clock.eqGain);
            strip.lookup.addHandler(level);
            levels.add(level);
        }
        setLevels(levels);
        applyTo(null);
    }
}
