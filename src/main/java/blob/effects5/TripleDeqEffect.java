package blob.effects5;

import blob.dynamics6.MultiBand;
import blob.fx.EffectSlotBase;
import blob.fx.ExtendedEffectsBlock;
import blob.mixer34.ListModel;
import blob.rack2.ModuleCategory;

/**
 * Three-band dynamic EQ on an effects block (model DEQ3). Each band is a dynamic EQ band of the
 * insert dynamic EQ (dynamics6.MultiBand): nine consecutive block channels per band, from channel
 * 0, all switched by the block's bypassControl, as MultiBand's bands are by their unit's.
 */
public final class TripleDeqEffect extends EffectSlotBase {
    /**
     * Stays null until reset runs; the band editor (dynamicsui.BandSplitView) takes the whole array.
     */
    public MultiBand.Band[] bands;

    public TripleDeqEffect(ExtendedEffectsBlock block) {
        super(block);
    }

    @Override
    public void reset() {
        bands = new MultiBand.Band[3];
        ListModel listModel = new ListModel();
        listModel.getProperties().name = "bands";
        listModel.getProperties().key = "bands";
        for (int i = 0; i < bands.length; i++) {
            // Band i takes channels 9 * i to 9 * i + 8, as in MultiBand.
            MultiBand.Band band = new MultiBand.Band(block, i, block.mixer, 0, block.bypassControl());
            // Each band's meter is the block port of its index, as for the combinator's bands.
            band.dynamics = block.getPort(i);
            listModel.addChild(band, false);
            bands[i] = band;
        }
        addChild(listModel, false);
    }

    @Override
    public String getModuleName() {
        return "DEQ3";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.DYNAMIC_EQ;
    }
}
