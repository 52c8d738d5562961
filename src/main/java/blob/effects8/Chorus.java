/*
 * Chorus effect module of an effect slot: it reports its display name and the modulation category,
 * declares no fields, and its reset does nothing.
 */
package blob.effects8;

import blob.effects8.EffectChain.EffectSlot;
import blob.rack2.Module;
import blob.rack2.ModuleCategory;

public final class Chorus extends Module<EffectSlot>
{

protected Chorus(final EffectSlot parent)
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
return "Chorus";
}

@Override
public final ModuleCategory getCategory()
{
return ModuleCategory.MODULATION;
}
}
