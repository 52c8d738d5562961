/*
 * Mono delay module of an effect slot; it reports its name and the delay category, declares no
 * fields, and its reset does nothing.
 */
package blob.effects8;

import blob.effects8.EffectChain.EffectSlot;
import blob.rack2.Module;
import blob.rack2.ModuleCategory;

public final class MonoDelay extends Module<EffectSlot>
{

protected MonoDelay(final EffectSlot parent)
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
return "Mono Delay";
}

@Override
public final ModuleCategory getCategory()
{
return ModuleCategory.DELAY;
}
}
