package blob.eq;

import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.base2.NotBinding;
import blob.mixer13.AbstractModule;
import blob.mixer13.DefaultSourceRouting;
import blob.params7.IntegerParam;
import blob.scaling.ParameterScaling;
import blob.spec.FilterSpec;
import blob.spec.SourceSpec;
import blob.strip.StripContext;
import blob.model3.Model;

public final class ChainBuilder extends AbstractModule<DefaultSourceRouting,
                                StripContext>
{
         private Band lowCut, highCut;
        private final SourceSpec table;

    public ChainBuilder(StripContext b)
    {
        super(b);
        table = b.specs.sourceSpec(b.layout, b.index, b.type);
    }

    /**
     * Assembles routing from the stored spec; configureHighCut and configureLowCut must run first
     * or their bands are left out.
     */
    public final DefaultSourceRouting build()
    {
        final DefaultSourceRouting con = new DefaultSourceRouting();
        con.setPrimary(createParameter(table.resolve(table.primaryIndex()), channels.options.invertSource));
        con.setSecondary(createParameter(table.resolve(table.secondaryIndex()), false));
        // A low cut is only attached together with a high cut, and the high cut always comes first
        // in the array.
        if(highCut != null && lowCut != null)
            con.setFilters(new Band[]{highCut, lowCut});
        else if(highCut != null)
            con.setFilters(new Band[]{highCut});
        return con;
    }

    public final void configureHighCut(FilterSpec audio)
    {
        highCut = new BandNode.HighCutBand();
        // Enable parameters are created inverted and wrapped in NotBinding, so the two inversions
        // cancel in the band's source.
        final Model processing = createParameter(audio.resolve(audio.enabledIndex()),
            true);
        highCut.setSource(new NotBinding(processing));
        final Model control = createParameter(audio.resolve(audio.controlIndex()),
            channels.options.invertHighCut);
        highCut.setFreq(control);
        final int levelIndex = audio.levelIndex();
        // A level index of zero or less means the spec has no preamp level, so no option is added.
        if(levelIndex > 0)
        {
           final  IntegerParam lvl = new IntegerParam(registry,
               audio.resolve(levelIndex), Integer.valueOf(0), channels.options.label("preampLc"));
            highCut.setType(lvl);
            registry.addHandler(lvl);
        }
    }

    public final void configureLowCut(FilterSpec audio)
    {
        lowCut = new BandNode.LowCutBand();
        final Model processing = createParameter(audio.resolve(audio.enabledIndex()),
            true);
        lowCut.setSource(new NotBinding(processing));
        final Model control = createParameter(audio.resolve(audio.controlIndex()),
            context.invertLowCut);
        // Low-cut control gets a scaling factor of 1.0 with no extra argument; the high cut is
        // left unscaled.
        ParameterScaling.configure(control, 1.0F, null);
        lowCut.setFreq(control);
    }
}
