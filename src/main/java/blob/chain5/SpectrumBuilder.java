/*
 * Builds a ParamGroup over ParamGroup.DEFAULT_BANDS: an enable flag inverted from a true default,
 * so the group starts off, and one gain float per band keyed by its index, listed in band order so
 * the list length equals the band count.
 */
package blob.chain5;

import blob.base2.NotBinding;
import blob.equalizer4.ParamGroup;
import blob.mixer13.AbstractModule;
import blob.model3.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for building the band group
 */
public final class SpectrumBuilder extends AbstractModule<ParamGroup, ChainProcessor> {
    public SpectrumBuilder(ChainProcessor factory) {
        super(factory);
    }

    public final ParamGroup build() {
        ParamGroup paramGroup = new ParamGroup(ParamGroup.DEFAULT_BANDS);

        Model<Boolean> eqBypass = boolParam(factory.keys.getLineSeparator(), true);
        paramGroup.setEnabled(new NotBinding(eqBypass));

        List<Model<Float>> bands = new ArrayList<>();
        for (int i = 0; i < ParamGroup.DEFAULT_BANDS.length; i++) {
            Model<Float> band = floatParam(factory.keys.formatIndex(i), io.eqGain);
            bands.add(band);
        }

        paramGroup.setLevels(bands);
        return paramGroup;
    }
}
