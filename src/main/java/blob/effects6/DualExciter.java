/*
 * Builds two StereoExciter instances named A and B, constructed with 0 and 7, resets each one, and
 * adds them to a Propagator list registered under ParamKeys.pageKey.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;
import blob.fx4.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;

public final class DualExciter extends BaseEffect
{
    public DualExciter(AbstractChannel channel)
    {
        super(channel);
    }

    @Override
    public final void reset()
    {
        // A fresh list is built on every reset.
        final DataModelNode modifierList = new ListNode<>(Propagator.class);
        StereoExciter stereoExciter = new StereoExciter(channel, 0);
        stereoExciter.getProperties().name = "A";
        stereoExciter.reset();
        modifierList.addChild(stereoExciter, false);
        // The variable is reused for B only after A has been added, so the list keeps both
        // instances. B uses 7 where A used 0.
        stereoExciter = new StereoExciter(channel, 7);
        stereoExciter.getProperties().name = "B";
        stereoExciter.reset();
        modifierList.addChild(stereoExciter, false);

        addNode(modifierList, ParamKeys.pageKey);
    }

    @Override
    public final String getModuleName()
    {
        return "Dual Exciter";
    }

    @Override
    public final ModuleCategory getCategory()
    {
        return ModuleCategory.SPATIAL;
    }

    @Override
    public final String getTag()
    {
        return "xm32_fx_50";
    }
}
