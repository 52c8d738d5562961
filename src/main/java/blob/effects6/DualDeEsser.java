/*
 * Describes a two-side de-esser. reset takes channel ports 0 to 3 as the low and high curves of
 * sides A and B, gives each curve an identity source, and binds six parameters on eqBands 0 to 5.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.rack2.ModuleCategory;
import blob.binding3.FloatProperty;

public final class DualDeEsser extends BaseEffect
{
    /**
     * These four fields are reassigned from the channel's ports on every reset.
     */
    public FloatProperty loCurveA;
    public FloatProperty hiCurveA;
    public FloatProperty loCurveB;
    public FloatProperty hiCurveB;

    public DualDeEsser(AbstractChannel channel)
    {
        super(channel);
    }

    @Override
    public final void reset()
    {
        loCurveA = channel.getPort(0);
        // Each source returns its argument unchanged, so the curve shows its input as it is.
        loCurveA.source = (inputGainData) -> inputGainData;
        hiCurveA = channel.getPort(1);
        hiCurveA.source = inputGainData -> inputGainData;
        loCurveB = channel.getPort(2);
        loCurveB.source = inputGainData -> inputGainData;
        hiCurveB = channel.getPort(3);
        hiCurveB.source = inputGainData -> inputGainData;

        setParam("loBandA",  channel.eqBands[0].sliderBinding("Lo-Band", 0, 50, 1, false, "", 1, 0));
        setParam("hiBandA",  channel.eqBands[1].sliderBinding("Hi-Band", 0, 50, 1, false, "", 1, 0));
        setParam("loBandB",  channel.eqBands[2].sliderBinding("Lo-Band", 0, 50, 1, false, "", 1, 0));
        setParam("hiBandB",  channel.eqBands[3].sliderBinding("Hi-Band", 0, 50, 1, false, "", 1, 0));
        // Sides A and B each get a choice of Female or Male, in that order, on bands 4 and 5.
        setParam("modeA",    channel.eqBands[4].choiceBinding("A", new String[]{ "Female", "Male" }));
        setParam("modeB",    channel.eqBands[5].choiceBinding("B", new String[]{ "Female", "Male" }));
    }

    @Override
    public final String getModuleName()
    {
        return "Dual DeEsser";
    }

    @Override
    public final ModuleCategory getCategory()
    {
        return ModuleCategory.DE_ESSER;
    }

    @Override
    public final String getTag()
    {
        return "wing_fx_de-s2_sm";
    }
}
