/*
 * Parametric EQ page for an EqModule showing both units. reset reuses the Peq8Band curves already
 * built in the EqModule constructor, names them A and B, and adds them to a list node. Peq8Band
 * changes how band indices 8 through 12 are drawn: disabled ones are flattened to zero, and all of
 * them report a fixed delta.
 */
package blob.geq;

import blob.equalizer4.Band;
import blob.equalizer4.BandEditor;
import blob.equalizer4.CurveFunction;
import blob.effects9.EffectBase2;
import blob.fx4.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.rack2.Propagator;
import blob.rack2.ModuleCategory;
import blob.eqcurve.FilterResponse;

import java.util.Arrays;

public final class Peq8 extends EffectBase2<EqModule>
{
    private final Peq8Band[] bands;

    public Peq8(final EqModule parent)
    {
        super(parent, 1);
        bands = new Peq8Band[2];
    }

    @Override
    public boolean hasSubSlots()
    {
        return true;
    }

    @Override
    public void reset()
    {
        DataModelNode model = new ListNode<>(Propagator.class);

        for (int i = 0; i < bands.length; i++)
        {
            // Reuses the existing curve object rather than building a new one, so edits stay on
            // the models bound in EqModule. Only the name is overwritten on each reset.
            Peq8Band curve = bank.bands[i].curve;
            curve.getProperties().name = String.valueOf((char) (65 + i));

            bands[i] = curve;
            model.addChild(curve, false);
        }

        addNode(model, ParamKeys.pageKey);
    }

    @Override
    public String getModuleName()
    {
        return "8 Band PEQ";
    }

    @Override
    public ModuleCategory getCategory()
    {
        return ModuleCategory.EQ;
    }

    public static final class Peq8Band extends BandEditor implements Propagator
    {
        public Peq8Band(CurveFunction cf)
        {
            super(cf);
        }

        @Override
        public boolean processBand(FilterResponse response, float[] magnitudes, Band band, int bandIndex, boolean flag)
        {
            // For a disabled band at indices 8 to 12, every magnitude is set to 0 and false is
            // returned without calling the base class. For example, bandIndex 10 with its band off
            // yields an all-zero array.
            if (isCoveredBand(bandIndex) && (boolean)band.getEnabled().getValue() == false)
            {
                Arrays.fill(magnitudes, 0f);
                return false;
            }

            return super.processBand(response, magnitudes, band, bandIndex, flag);
        }

        @Override
        public float getDelta(int layer, int bandIndex)
        {
            // Indices 8 to 12 return -20 for every layer. Other indices defer to the base class.
            if (isCoveredBand(bandIndex))
                return -20;

            return super.getDelta(layer, bandIndex);
        }

        private static boolean isCoveredBand(int bandIndex)
        {
            return bandIndex >= 8 && bandIndex <= 12;
        }
    }
}
