/*
 * Pitch shifter module for an effect slot, reporting its name and the pitch category; SlotBuilder
 * attaches two pitch and two fine parameters, and reset is empty.
 */
package blob.effects8;

import blob.effects8.EffectChain.EffectSlot;
import blob.rack2.Module;
import blob.rack2.ModuleCategory;

public final class PitchShifter extends Module<EffectSlot>
{

protected PitchShifter(final EffectSlot parent)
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
return "Pitch Shifter";
}

@Override
public final ModuleCategory getCategory()
{
return ModuleCategory.PITCH;
}
}
