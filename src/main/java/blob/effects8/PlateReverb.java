/*
 * Plate reverb module for an effect slot, reporting its name and the reverb category; it declares
 * no fields of its own, so reset does nothing.
 */
package blob.effects8;

import blob.effects8.EffectChain.EffectSlot;
import blob.rack2.Module;
import blob.rack2.ModuleCategory;

public final class PlateReverb extends Module<EffectSlot>
{

protected PlateReverb(final EffectSlot parent)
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
return "Plate Reverb";
}

@Override
public final ModuleCategory getCategory()
{
return ModuleCategory.REVERB;
}
}
