/*
 * Stereo delay module of an effect slot: it gives its display name and the delay category, and its
 * reset does nothing.
 */
package blob.effect4;

import blob.rack2.Module;
import blob.rack2.ModuleCategory;

public final class StereoDelay extends Module<EffectSlot>
{
	protected StereoDelay(EffectSlot bank)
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
		return "Stereo Delay";
	}

	@Override
	public final ModuleCategory getCategory()
	{
		return ModuleCategory.DELAY;
	}
}
