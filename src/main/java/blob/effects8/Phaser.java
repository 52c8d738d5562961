/*
 * Phaser module of an effect slot that reports its name and the modulation category; SlotBuilder
 * sets its four parameters, and reset is empty.
 */
package blob.effects8;

import blob.effects8.EffectChain.EffectSlot;
import blob.rack2.Module;
import blob.rack2.ModuleCategory;

public final class Phaser extends Module<EffectSlot>
{

protected Phaser(final EffectSlot parent)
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
return "Phaser";
}

@Override
public final ModuleCategory getCategory()
{
return ModuleCategory.MODULATION;
}
}
