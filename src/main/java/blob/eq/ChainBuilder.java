/*
 * Builds a DefaultSourceRouting whose invert and tap flags are boolean parameters labelled from a
 * TriangleKind table, and whose filters come from optional high-cut and low-cut bands.
 * configureHighCut and configureLowCut must run before build for their bands to be included. In
 * each band, a boolean parameter that defaults to true is wrapped in a NotBinding for the enable
 * state, and a float parameter sets the frequency.
 */
package blob.eq;

import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.base2.NotBinding;
import blob.mixer13.AbstractModule;
import blob.mixer13.DefaultSourceRouting;
import blob.params7.IntegerParam;
import blob.scaling.ParameterScaling;
import blob.prim.Primitive;
import blob.prim.TriangleKind;
import blob.processors2.DynamicsProcessor;
import blob.model3.Model;

public final class ChainBuilder extends AbstractModule<DefaultSourceRouting,
                                DynamicsProcessor>
{
         private Band lowCut, highCut;
        private final TriangleKind table;

    public ChainBuilder(DynamicsProcessor b)
    {
        super(b);
        table = b.serviceLocator.createTriangle(b.channel, b.sequence, b.count);
    }

    public final DefaultSourceRouting build()
    {
        final DefaultSourceRouting con = new DefaultSourceRouting();
        con.setInvert(boolParam(table.labelFor(table.getFormatTriangles()), false));
        con.setTap(boolParam(table.labelFor(table.getSizeTriangles()), false));
        // The high cut always comes first. A low cut configured without a high cut is left out,
        // and when neither band exists, setFilters is never called.
        if(highCut != null && lowCut != null)
            con.setFilters(new Band[]{highCut, lowCut});
        else if(highCut != null)
            con.setFilters(new Band[]{highCut});
        return con;
    }

    public final void configureHighCut(Primitive audio)
    {
        highCut = new BandNode.HighCutBand();
        final Model processing = boolParam(audio.labelFor(audio.getFormat()),
            true);
        highCut.setEnabled(new NotBinding(processing));
        final Model control = floatParam(audio.labelFor(audio.getSize()),
            io.freqScale);
        highCut.setFreq(control);
        final int levelIndex = audio.getIndex();
        // Only a positive level index adds an integer type parameter, which defaults to 0 and is
        // registered with the registry. Otherwise the high-cut band's type stays unset.
        if(levelIndex > 0)
        {
           final  IntegerParam lvl = new IntegerParam(registry,
               audio.labelFor(levelIndex), Integer.valueOf(0), io.getScale("preampLc"));
            highCut.setType(lvl);
            registry.addHandler(lvl);
        }
    }

    public final void configureLowCut(Primitive audio)
    {
        lowCut = new BandNode.LowCutBand();
        final Model processing = boolParam(audio.labelFor(audio.getFormat()),
            true);
        lowCut.setEnabled(new NotBinding(processing));
        final Model control = floatParam(audio.labelFor(audio.getSize()),
            io.lowCutFreq);
        // Unlike the high cut, the low-cut frequency parameter gets extra scaling configuration
        // here and never gets a type parameter.
        ParameterScaling.configure(control, 1.0F, null);
        lowCut.setFreq(control);
    }
}
