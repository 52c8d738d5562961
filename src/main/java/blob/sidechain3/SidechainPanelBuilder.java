/*
 * Builds the RoutingProvider used as the compressor's sidechain panel. A key model from the
 * context's frequency key feeds the panel through a SentinelCodec. A single named band carries the
 * sidechain frequency and filter type. The band sits in an Equalizer whose enabled state comes
 * from a named boolean parameter when the context supplies one, and otherwise from the filter
 * type.
 */
package blob.sidechain3;

import blob.base2.IntMatchBinding;
import blob.base2.NotBinding;
import blob.choice.TextChoice;
import blob.kx.SentinelCodec;
import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.equalizer4.Equalizer;
import blob.mixer13.AbstractModule;
import blob.mixer21.ModuleContext;
import blob.model3.Model;
import blob.view2.BaseView;

public final class SidechainPanelBuilder extends AbstractModule<RoutingProvider, BaseView<?,?>> {
    private final ModuleContext moduleContext;

    public SidechainPanelBuilder(BaseView<?, ?> baseView, ModuleContext moduleContext) {
        super(baseView);
        this.moduleContext = moduleContext;
    }

    public final RoutingProvider create() {
        RoutingProvider panel = new RoutingProvider(
                this.io.curve, this.factory.output, context);

        Model keyModel = this.paramSource.forIntConverter(
                this.moduleContext.freqKey(), this.factory.count, panel);
        // The key model and, later, the filter-type model are both added to the registry as
        // handlers.
        registry.addHandler(keyModel);
        panel.setSource(new SentinelCodec(keyModel, this.factory.count));
        BandNode scb = new BandNode.NamedBand(0, panel, "Sc Freq", "SC");
        Model<Float> rb = this.floatParam(this.moduleContext.freqParam(),
                this.io.freqScale);
        scb.setFreq(rb);
        Model<Integer> rb1 = this.paramSource.forIntFormatter(this.moduleContext.typeParam(),
                0, this.io.getScale("scFt"));
        scb.setType(rb1);
        registry.addHandler(rb1);
        Equalizer eq = new Equalizer();
        String ng;
        // A non-null sidechain name selects the plain boolean switch, defaulting to false, so the
        // filter starts disabled.
        if ((ng = this.moduleContext.sidechainName()) != null) {

            Model<Boolean> rb2 = boolParam(ng, false);
            eq.setEnabled(rb2);
        } else {
            // Enabled unless the filter type matches one of the first two choices
            TextChoice[] tb = rb1.getInfo().getChoices();

            // Reads the choice values once at build time and needs at least two choices; with
            // fewer, indexing throws ArrayIndexOutOfBoundsException.
            IntMatchBinding cb = new IntMatchBinding(rb1, tb[0].choiceValue, tb[1].choiceValue);

            NotBinding b3 = new NotBinding(cb);
            eq.setEnabled(b3);
        }
        eq.setBands(new Band[]{scb});
        panel.setFilterChain(eq);
        return panel;
    }
}
