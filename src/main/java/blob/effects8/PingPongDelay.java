/*
 * Ping-pong delay module for an effect slot; it reports its name and the delay category, gets its
 * three parameters from addDelayParams, and resets nothing.
 */
package blob.effects8;

import blob.effects8.EffectChain.EffectSlot;
import blob.rack2.Module;
import blob.rack2.ModuleCategory;

public final class PingPongDelay extends Module<EffectSlot>
{

protected PingPongDelay(final EffectSlot parent)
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
return "Ping-Pong Delay";
}

@Override
public final ModuleCategory getCategory()
{
return ModuleCategory.DELAY;
}
}
