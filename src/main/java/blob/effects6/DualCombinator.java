/*
 * Combines two MultiBandCombinator instances, A with index 0 and B with index 1, both built from
 * the same band factory. reset creates and resets each one, adds them to a Propagator list and
 * registers that list under ParamKeys.pageKey.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;
import blob.fx4.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;

public final class DualCombinator extends BaseEffect
{
    public MultiBandCombinator combinerA;
    public MultiBandCombinator combinerB;

    private final MultiBandCombinator.BandFactory factory;

    public DualCombinator(AbstractChannel channel, MultiBandCombinator.BandFactory factory)
    {
        super(channel);
        this.factory = factory;
    }

    @Override
    public final void reset()
    {
        final DataModelNode modifierList = new ListNode<>(Propagator.class);

        // Each reset replaces combinerA and combinerB, so references taken before a reset still
        // point at the old instances.
        this.combinerA = new MultiBandCombinator(channel, 0, factory);
        combinerA.getProperties().name = "A";
        combinerA.reset();
        modifierList.addChild(combinerA, false);

        // Index 1 moves B's parameter block to eqBands 29 to 57, so the channel needs at least 58
        // bands.
        this.combinerB = new MultiBandCombinator(channel, 1, factory);
        combinerB.getProperties().name = "B";
        combinerB.reset();
        modifierList.addChild(combinerB, false);

        addNode(modifierList, ParamKeys.pageKey);
    }

    @Override
    public final String getModuleName()
    {
        return "Dual Combinator";
    }

    @Override
    public final ModuleCategory getCategory()
    {
        return ModuleCategory.MULTI_BAND_COMP;
    }

    @Override
    public final String getTag()
    {
        return "xm32_fx_39";
    }
}
