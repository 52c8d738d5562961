/*
 * Builds the two band control kinds used by MultiBandCombinator, each switched on or off by a
 * selector model.
 */
package blob.xair.scale;

import blob.binding3.FloatProperty;
import blob.ep.DecibelRanges;
import blob.effects6.MultiBandCombinator;
import blob.model3.Model;

public final class LevelConverterFactory implements MultiBandCombinator.BandFactory
{
	@Override
	public final MultiBandCombinator.BandControlBase createProcessor (final FloatProperty curve, final Model<Integer> selector)
	{
		return new MultiBandCombinator.BandControlBase (curve, selector)
		{
			@Override
			public final float toDb (final float fxWet)
			{
				// Reads the curve only when the selector is 1; any other setting gives -100.
				if (this.selector.getValue ().intValue () != 1) 
					return -100.0f;

				return DecibelRanges.toDecibels (this.curve.getValue ()) - 64;
			}
		};
	}

	@Override
	public final MultiBandCombinator.BandControlBase createDefaultProcessor (final Model<Integer> selector)
	{
		// This control gets no curve, so its toDb must never read this.curve.
		return new MultiBandCombinator.BandControlBase (null, selector)
		{
			@Override
			public final float toDb (final float value)
			{
				// Only selector 0 scales the value: 666 gives 2; any other selector gives 0.
				if (this.selector.getValue ().intValue () != 0) 
					return 0.0f;

				return value / 333.0f;
			}
		};
	}
}
