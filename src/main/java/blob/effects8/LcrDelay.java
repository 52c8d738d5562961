/*
 * Three-tap delay module of an effect slot, reporting its name and the delay category; SlotBuilder
 * attaches its eight parameters, and reset is empty.
 */
package blob.effects8;

import blob.effects8.EffectChain.EffectSlot;
import blob.rack2.Module;
import blob.rack2.ModuleCategory;

public final class LcrDelay extends Module<EffectSlot>
{

protected LcrDelay(final EffectSlot parent)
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
return "LCR Delay";
}

@Override
public final ModuleCategory getCategory()
{
return ModuleCategory.DELAY;
}
}
