/*
 * Flanger module hosted by an effect slot; it names itself, reports the modulation category,
 * declares no fields, and its reset is empty.
 */
package blob.effects8;

import blob.effects8.EffectChain.EffectSlot;
import blob.rack2.Module;
import blob.rack2.ModuleCategory;

public final class Flanger extends Module<EffectSlot>
{

protected Flanger(final EffectSlot parent)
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
return "Flanger";
}

@Override
public final ModuleCategory getCategory()
{
return ModuleCategory.MODULATION;
}
}
