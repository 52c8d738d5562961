/*
 * Builds the input routing module with polarity invert, trim and two cut filters. Both filters
 * take a keyed frequency, an inverted enable flag and an integer type.
 */
package blob.chain5;

import blob.base2.NotBinding;
import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.mixer13.AbstractModule;
import blob.mixer13.DefaultSourceRouting;

/**
 * Class for creating low-/high-cut nodes
 */
public final class CrossoverBuilder extends AbstractModule<DefaultSourceRouting, ChainProcessor> {
    public CrossoverBuilder(ChainProcessor factory) {
        super(factory);
    }

    public final DefaultSourceRouting build() {
        DefaultSourceRouting ms = new DefaultSourceRouting();
        ms.setInvert(boolParam(factory.keys.smoothCurveTo(), false));
        ms.setTrim(floatParam(factory.keys.arcTo(), io.trim));

        // low cut
        BandNode lowCut = new BandNode.LowCutBand();
        lowCut.setFreq(floatParam(factory.keys.quadTo(), io.lowCutFreq));
        // Default true, inverted: the low cut starts disabled, and the high cut below does the
        // same.
        lowCut.setEnabled(new NotBinding(boolParam(factory.keys.quadToRelative(), true)));
        // Type defaults to 1 and is read through the "lt" scale; the high cut uses "ht".
        lowCut.setType(intParam(factory.keys.curveToRelative(), 1, io.getScale("lt")));

        // high cut
        BandNode highCut = new BandNode.HighCutBand();
        // The high cut frequency uses a named scale rather than io.lowCutFreq.
        highCut.setFreq(floatParam(factory.keys.lpFreqKey(), io.getScale("hcF")));
        highCut.setEnabled(new NotBinding(boolParam(factory.keys.lpBypassKey(), true)));
        highCut.setType(intParam(factory.keys.lpSlopeKey(), 1, io.getScale("ht")));

        // Low cut comes first in the array, high cut second.
        ms.setFilters(new Band[]{
                lowCut,
                highCut
        });
        return ms;
    }
}
