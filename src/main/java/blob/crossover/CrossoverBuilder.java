/*
 * Builds a two-band crossover: a SlopeFilter whose filter chain is an Equalizer holding a low-cut
 * band and a high-cut band. Each band's frequency is bound to a float parameter, and the
 * equalizer's enable state is bound through a NotBinding to a boolean parameter. Every parameter
 * is registered with the registry before it is bound.
 */
package blob.crossover;

import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.equalizer4.Equalizer;
import blob.base2.NotBinding;
import blob.mixer13.AbstractModule;
import blob.mixer13.SourceChannel;
import blob.prim.PrimitiveSpec;
import blob.model3.Model;

public class CrossoverBuilder extends AbstractModule<SourceChannel, blob.pipeline.ChannelBuilder<?>>
{
    protected final PrimitiveSpec params;

    public CrossoverBuilder(blob.pipeline.ChannelBuilder<?> b, PrimitiveSpec s)
    {
        super(b);
        this.params = s;
    }

    public SlopeFilter build()
    {
        final SlopeFilter chain = new SlopeFilter(io.curve);
        final Equalizer equalizer = new Equalizer();
        // The enable parameter defaults to false, and the equalizer reads it through a NotBinding
        // rather than directly.
        final Model source = paramSource.
                forBoolean(params.labelFor(
                        params.enabledIndex()), false);
        registry.addHandler(source);
        equalizer.setEnabled(new NotBinding(source));
        // Band numbers 0 and 1 place the two bands in the same chain, with the low cut first.
        final BandNode lowBand =
                new BandNode.NamedBand(0,
                        chain, "Lowcut", "LC");
        final Model lowAttribute =
                paramSource.forFloat(
                        params.labelFor(params.lowCutIndex()),
                        10699.0f, io.getScale("scLc"));
        registry.addHandler(lowAttribute);
        lowBand.setFreq(lowAttribute);
        final BandNode highBand
                = new BandNode.NamedBand(1,
                chain, "Highcut", "HC");
        final Model highAttribute =
                paramSource.forFloat(params.labelFor(params.highCutIndex()), 56622.0f, io.getScale("scHc"));
        registry.addHandler(highAttribute);
        highBand.setFreq(highAttribute);
        equalizer.setBands(new Band[] {
                lowBand, highBand
        });
        // The chain is created first so that both bands can refer to it, but it receives the
        // equalizer only here, after both bands are configured.
        chain.setFilterChain(equalizer);
        return chain;
    }
}
