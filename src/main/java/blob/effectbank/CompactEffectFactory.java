/*
 * Variant of BaseEffectFactory for an ExtDevice that uses 8 as its default id.
 */
package blob.effectbank;

import blob.device9.ExtDevice;

public final class CompactEffectFactory extends BaseEffectFactory
{
	public CompactEffectFactory( ExtDevice mixerDevice)
	{
		super( mixerDevice, 8);
	}
}
