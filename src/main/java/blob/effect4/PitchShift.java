/*
 * Pitch shift module of an effect slot: it gives its display name and the pitch category, and its
 * reset does nothing.
 */
package blob.effect4;

import blob.rack2.Module;
import blob.rack2.ModuleCategory;

public final class PitchShift extends Module<EffectSlot>
{
	protected PitchShift(EffectSlot bank)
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
		return "Pitch Shift";
	}

	@Override
	public final ModuleCategory getCategory()
	{
		return ModuleCategory.PITCH;
	}
}
