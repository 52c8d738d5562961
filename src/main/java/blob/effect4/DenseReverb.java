/*
 * Dense reverb module of an effect slot: it gives its display name and the reverb category, and
 * its reset does nothing.
 */
package blob.effect4;

import blob.rack2.Module;
import blob.rack2.ModuleCategory;

public final class DenseReverb extends Module<EffectSlot>
{
	protected DenseReverb(EffectSlot bank)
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
		return "Dense Reverb";
	}

	@Override
	public final ModuleCategory getCategory()
	{
		return ModuleCategory.REVERB;
	}
}
