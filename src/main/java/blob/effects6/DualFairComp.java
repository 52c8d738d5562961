/*
 * Builds two FairComp instances named A and B, with arguments (0, 0, true) and (7, 1, true),
 * resets each one, and adds them to a Propagator list registered under ParamKeys.pageKey.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;
import blob.fx4.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;

public final class DualFairComp extends BaseEffect
{
    public DualFairComp(AbstractChannel channel)
    {
        super(channel);
    }

    @Override
    public final void reset()
    {
        DataModelNode modifierList = new ListNode<>(Propagator.class);
        FairComp fairCompModule = new FairComp(channel, 0, 0, true);
        fairCompModule.getProperties().name = "A";
        fairCompModule.reset();
        modifierList.addChild(fairCompModule, false);

        // For B both integer arguments change, while the flag stays true.
        fairCompModule = new FairComp(channel, 7, 1, true);
        fairCompModule.getProperties().name = "B";
        fairCompModule.reset();
        modifierList.addChild(fairCompModule, false);

        addNode(modifierList, ParamKeys.pageKey);
    }

    @Override
    public final String getModuleName()
    {
        return "Dual Fair Comp";
    }

    @Override
    public final ModuleCategory getCategory()
    {
        return ModuleCategory.DYNAMICS;
    }

    @Override
    public final String getTag()
    {
        // Like DualDeEsser and DualLeisureComp, this tag uses the wing_ prefix rather than xm32_.
        return "wing_fx_fair_sm";
    }
}
