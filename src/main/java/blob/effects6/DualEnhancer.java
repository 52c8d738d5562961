/*
 * Builds two StereoEnhancer instances named A and B, constructed with 0 and 8 (and false), resets
 * each one, and adds them to a Propagator list registered under ParamKeys.pageKey.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;
import blob.fx4.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;

public final class DualEnhancer extends BaseEffect
{
    public DualEnhancer(AbstractChannel channel)
    {
        super(channel);
    }

    @Override
    public final void reset()
    {
        // A fresh list is built on every reset.
        DataModelNode modifierList = new ListNode<>(Propagator.class);
        StereoEnhancer stereoEnhancer = new StereoEnhancer(channel, 0, false);
        stereoEnhancer.getProperties().name = "A";
        stereoEnhancer.reset();
        modifierList.addChild(stereoEnhancer, false);
        // The variable is reused only after A has been added to the list, so A stays in place. B
        // is built with 8 where A used 0.
        stereoEnhancer = new StereoEnhancer(channel, 8, false);
        stereoEnhancer.getProperties().name = "B";
        stereoEnhancer.reset();
        modifierList.addChild(stereoEnhancer, false);

        addNode(modifierList, ParamKeys.pageKey);
    }

    @Override
    public final String getModuleName()
    {
        return "Dual Enhancer";
    }

    @Override
    public final ModuleCategory getCategory()
    {
        return ModuleCategory.SPATIAL;
    }

    @Override
    public final String getTag()
    {
        return "xm32_fx_48";
    }
}
