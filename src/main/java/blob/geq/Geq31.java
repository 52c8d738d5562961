/*
 * Graphic EQ page for an EqModule. reset builds a list node with one Geq31Band per requested unit
 * and binds each band to that unit's enabled model, an inverted Bypass param and its 31 gain
 * models. The band count passed in sets how many units appear.
 */
package blob.geq;

import blob.base2.NotBinding;
import blob.equalizer4.ParamGroup;
import blob.effects9.EffectBase2;
import blob.fx4.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.rack2.Propagator;
import blob.rack2.ModuleCategory;

public class Geq31 extends EffectBase2<EqModule>
{
    private final Geq31Band[] bands;

    public Geq31(final EqModule parent, int bandsParam)
    {
        super(parent, 1);
        // reset reads bank.bands[i] for each slot, and that array holds two entries, so bandsParam
        // must be 1 or 2.
        this.bands = new Geq31Band[bandsParam];
    }

    @Override
    public void reset()
    {
        DataModelNode model = new ListNode<>(Propagator.class);

        for (int i = 0; i < bands.length; i++)
        {
            final EqModule.BandState bs = bank.bands[i];

            Geq31Band band = new Geq31Band();
            // Character 65 + i names the units "A" and "B".
            band.getProperties().name = String.valueOf((char)(65 + i));
            band.setEnabled(bs.enabled);
            // Bypass is bound through NotBinding over the same enabled model that setEnabled uses.
            band.setParam(ParamKeys.bypassKey, new NotBinding(bs.enabled)).name = "Bypass";
            band.setLevels(bs.gains);
            bands[i] = band;

            model.addChild(band, false);
        }

        addNode(model, ParamKeys.pageKey);
    }

    @Override
    public String getModuleName()
    {
        return "31 GEQ";
    }

    @Override
    public ModuleCategory getCategory()
    {
        return ModuleCategory.EQ;
    }

    @Override
    public boolean hasSubSlots()
    {
        return true;
    }

    public static final class Geq31Band extends ParamGroup implements Propagator
    {
        public Geq31Band()
        {
            super(ParamGroup.DEFAULT_BANDS);
        }
    }
}
