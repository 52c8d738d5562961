/*
 * Builds a four-band parametric EQ on the io.curve display. Every band gets gain, frequency and Q
 * keyed by its index and the band count, an inverted enable flag and a filter type chosen by name.
 */
package blob.chain5;

import blob.base2.NotBinding;
import blob.dmix.ParamKeys;
import blob.equalizer4.BandEditor;
import blob.equalizer4.BandNode;
import blob.mixer13.AbstractModule;
import blob.model3.Model;
import blob.od.ChoiceOption;

/**
 * Class for setting parametric EQ bands
 */
public final class ParametricEqBuilder extends AbstractModule<BandEditor, ChainProcessor> {
    /**
     * The five accepted type strings; a band's stored type is matched against this list.
     */
    private static final String[] FILTER_TYPES = "hpf,lsh,bell,hsh,lpf".split(",");

    public ParametricEqBuilder(ChainProcessor factory) {
        super(factory);
    }

    public final BandEditor build() {
        BandEditor ec = new BandEditor(io.curve);
        ec.setEnabled(new NotBinding(boolParam(factory.keys.getNumberFormat(), false)));
        BandNode[] bands = new BandNode[4];

        for (int i = 0; i < bands.length; i++) {
            ParamKeys pk = factory.keys;
            bands[i] = new BandNode(i, ec);
            bands[i].setGain(floatParam(pk.formatPair(i, bands.length), io.eqGain));
            bands[i].setFreq(floatParam(pk.formatCoordinate(i, bands.length), io.freqScale));
            bands[i].setQ(floatParam(pk.formatRange(i, bands.length), io.qValue));
            // Default false, inverted, so each band starts enabled, as does the EQ itself.
            bands[i].setEnabled(new NotBinding(boolParam(pk.formatValue(i), false)));

            Model<String> name = stringParam(pk.formatOffset(i, bands.length), "bell");
            // The type is stored as a string defaulting to "bell" and offered through ChoiceOption
            // with the "pT" scale.
            bands[i].setType(new ChoiceOption(name, FILTER_TYPES, io.getScale("pT")));
        }

        ec.setBands(bands);
        // Called once the bands are set, with a null argument.
        ec.applyTo((Object) null);
        return ec;
    }
}
