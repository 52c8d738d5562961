package blob.filtering;

import blob.dynamics7.FilterModule;
import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.equalizer4.Equalizer;
import blob.mixer13.AbstractModule;
import blob.mixer13.SourceChannel;
import blob.model3.Model;
import blob.view2.BaseView;

/**
 * Builds the single-band key filter of a channel view's dynamics section under the given path
 * prefix: the channel-view counterpart of dynamics7.FilterBuilder, whose builder is a BaseStrip.
 */
public class FilterBuilder extends AbstractModule<SourceChannel, BaseView<?, ?>> {
    private final String prefix;

    public FilterBuilder(BaseView<?, ?> factory, String prefix) {
        super(factory);
        this.prefix = prefix;
    }

    public final FilterModule build() {
        final FilterModule filter = new FilterModule(io.curve, factory.count, context);

        final BandNode node = new BandNode.NamedBand(0, filter, "EQ", "EQ");
        Model model = paramSource.forFloat(prefix + "/filter/f", 0f, io.freqScale);
        node.setFreq(model);
        registry.addHandler(model);

        model = intParam(prefix + "/filter/type", 0, io.getScale("scFt"));
        node.setType(model);

        model = boolParam(prefix + "/filter/on", false);
        node.setEnabled(model);

        final Equalizer eq = new Equalizer();
        // The equalizer shares the band's on model, so a single switch turns both on and off.
        eq.setEnabled(model);
        eq.setBands(new Band[]{node});

        filter.setFilterChain(eq);
        return filter;
    }
}
