/*
 * Creates a sidechain provider whose filter chain is an Equalizer with one band, and that band's
 * frequency comes from the primary key with the "scFreq" scale. When withSidechain is set, a float
 * model at the secondary key is converted into a source selection bounded by the owner's
 * input-type count.
 */
package blob.panels3;

import blob.base2.FloatRangeConverter;
import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.equalizer4.Equalizer;
import blob.mixer13.AbstractModule;
import blob.model3.Model;
import blob.processors3.CompressorProcessor;

public final class SidechainFactory extends AbstractModule<OptionListProvider, CompressorProcessor> {
    /**
     * Read only inside createSidechain, so it must be set before that call.
     */
    public boolean withSidechain;
    private final SidechainKeys keys;

    public SidechainFactory(CompressorProcessor factory, SidechainKeys keys) {
        super(factory);
        this.keys = keys;
    }

    public final OptionListProvider createSidechain() {
        OptionListProvider provider = new OptionListProvider(io.curve, context);
        BandNode sidechainBand = new BandNode(0, provider);
        // The band is built with the provider as its owner, so the provider's getOrder applies to
        // it.
        sidechainBand.setFreq(floatParam(keys.getPrimaryKey(), io.getScale("scFreq")));
        Equalizer sidechainFilter = new Equalizer();
        sidechainFilter.setBands(new Band[]{sidechainBand});
        provider.setFilterChain(sidechainFilter);
        if (withSidechain) {
            Model<Float> selection = floatParam(keys.getSecondaryKey(), null);
            // The converter gets the input-type count and the provider itself; without
            // withSidechain, no source model is set at all.
            int numSources = context.model.inputType.length;
            provider.setSource(new FloatRangeConverter(selection, numSources, provider));
        }
        return provider;
    }

    /**
     * Supplies the two path strings: the primary for the filter frequency, and the secondary for
     * source selection.
     */
    public interface SidechainKeys {
        String getPrimaryKey();

        String getSecondaryKey();
    }
}
