/*
 * Mono delay module of an effect slot: it gives its display name and the delay category, and its
 * reset does nothing.
 */
package blob.effect4;

import blob.rack2.Module;
import blob.rack2.ModuleCategory;

public final class MonoDelay extends Module<EffectSlot>
{
	protected MonoDelay(EffectSlot bank)
	{
		super(bank);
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
