/*
 * Builds the single-band sidechain filter under a given prefix. It creates a FilterModule and,
 * when useKeySource is set, gives it a key-source model at prefix/keysrc. It then puts frequency,
 * type and on models on one NamedBand and wraps that band in an Equalizer, which becomes the
 * module's filter chain. Every model is dispatched with the strip's stereo value, and on stereo 1
 * a ParamHelper for prefix/filter is registered.
 */
package blob.dynamics7;

import blob.channel6.BaseStrip;
import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.equalizer4.Equalizer;
import blob.mixer13.AbstractModule;
import blob.mixer13.SourceChannel;
import blob.model3.Model;
import blob.handlers.ParamHelper;

public class FilterBuilder extends AbstractModule<SourceChannel, BaseStrip<?, ?>> {
    /**
     * Has to be set before build to take effect.
     */
    public boolean useKeySource;
    private final String prefix;

    public FilterBuilder(BaseStrip<?, ?> factory, String prefix) {
        super(factory);
        this.prefix = prefix;
    }

    public final FilterModule build() {
        final int stereo = factory.stereo;
        Model model;

        final FilterModule filter = createFilter();
        final ParamHelper helper = new ParamHelper(prefix + "/filter", filter);

        if (stereo == 1) {
            registry.addHandler(helper);
        }

        if (useKeySource) {
            model = context.adapterFactory.forIntConverter(prefix + "/keysrc", 0,
                filter);
            filter.setSource(model);
            registry.dispatch(model, stereo);
        }

        final BandNode node = new BandNode.NamedBand(0, filter,
            "EQ",
            "EQ");
        model = paramSource.forFloat(prefix + "/filter/f", 0f, io.freqScale);
        node.setFreq(model);
        registry.dispatch(model, stereo);

        model = paramSource.forIntFormatter(prefix + "/filter/type", 0, io.getScale("scFt"));
        node.setType(model);
        registry.dispatch(model, stereo);

        model = paramSource.forBoolean(prefix + "/filter/on", false);
        node.setEnabled(model);
        registry.dispatch(model, stereo);

        final Equalizer eq = new Equalizer();
        // The equalizer shares the band's on model, so switching the band also switches the chain.
        eq.setEnabled(model);
        eq.setBands(new Band[]{node});

        filter.setFilterChain(eq);

        return filter;
    }

    protected FilterModule createFilter() {
        return new FilterModule(io.curve, factory.count, context);
    }
}
