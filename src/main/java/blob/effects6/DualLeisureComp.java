/*
 * Builds two LeisureCompEffect instances named A and B, constructed with (0, 0) and (5, 1), resets
 * each one, and adds them to a Propagator list registered under ParamKeys.pageKey.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;
import blob.fx4.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;

public final class DualLeisureComp extends BaseEffect
{
    public DualLeisureComp(AbstractChannel channel)
    {
        super(channel);
    }

    @Override
    public final void reset()
    {
        // A fresh list is built on every reset.
        DataModelNode modifierList = new ListNode<>(Propagator.class);
        LeisureCompEffect leisureCompEffectModule = new LeisureCompEffect(channel, 0, 0);
        leisureCompEffectModule.getProperties().name = "A";
        leisureCompEffectModule.reset();
        modifierList.addChild(leisureCompEffectModule, false);

        // The variable is reused for B only after A has been added, so the list keeps both
        // instances.
        leisureCompEffectModule = new LeisureCompEffect(channel, 5, 1);
        leisureCompEffectModule.getProperties().name = "B";
        leisureCompEffectModule.reset();
        modifierList.addChild(leisureCompEffectModule, false);

        addNode(modifierList, ParamKeys.pageKey);
    }

    @Override
    public final String getModuleName()
    {
        return "Dual Leisure Comp";
    }

    @Override
    public final ModuleCategory getCategory()
    {
        return ModuleCategory.DYNAMICS;
    }

    @Override
    public final String getTag()
    {
        // As in DualFairComp, the tag carries the wing_ prefix.
        return "wing_fx_la_amp_sm";
    }
}
