/*
 * Chorus module of an effect slot: it gives its display name and the modulation category, and its
 * reset does nothing.
 */
package blob.effect4;

import blob.rack2.Module;
import blob.rack2.ModuleCategory;

public final class Chorus extends Module<EffectSlot>
{
	protected Chorus(EffectSlot bank)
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
		return "Chorus";
	}

	@Override
	public final ModuleCategory getCategory()
	{
		return ModuleCategory.MODULATION;
	}
}
