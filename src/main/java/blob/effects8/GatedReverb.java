/*
 * Gated reverb module for an effect slot, reporting its name and the GATED_REVERB category;
 * SlotBuilder attaches its three parameters, and reset is empty.
 */
package blob.effects8;

import blob.effects8.EffectChain.EffectSlot;
import blob.rack2.Module;
import blob.rack2.ModuleCategory;

public final class GatedReverb extends Module<EffectSlot>
{

protected GatedReverb(final EffectSlot parent)
{
super(parent);
}

@Override
public final void reset()
{
}

@Override
public final String getModuleName()
{
return "Gated Reverb";
}

@Override
public final ModuleCategory getCategory()
{
return ModuleCategory.GATED_REVERB;
}
}
