/*
 * Extends the dynamics scale set with a gain scale under key "l" and supplies the dim and ratio
 * scales for this mixer.
 */
package blob.xair.scale;

import blob.xair.mixers.MixerCore;
import blob.dynamics8.DynamicsParamsExt;
import blob.dynamics8.RatioPreset;
import blob.scale.BaseScale;

public final class MixerScaleSet extends DynamicsParamsExt
{
	public MixerScaleSet (final MixerCore mixer)
	{
		super (mixer);

		// Placed after super so that the parent constructor has already set up scalesByName.
		this.scalesByName.put ("l", new GainScale ());
	}

	@Override
	public final BaseScale createDimScale ()
	{
		return new DimScale ();
	}

	@Override
	public final BaseScale createRatioScale ()
	{
		return new RatioPreset ();
	}
}
