/*
 * ExtendedMixer variant, built from a StripVariantD, that swaps input routing for
 * SixteenInputConfig and headamp sources for HeadampLimited; the model, plugins and routing stay
 * as inherited.
 */
package blob.xair.mixers;

import blob.headamp2.HeadampLimited;
import blob.xrrouting.InputRouteBase;
import blob.xrrouting.SixteenInputConfig;
import blob.inputs.ItemSource;
import blob.track.Track;
import blob.xair.strip.StripVariantD;

public final class ExtendedMixerAlt extends ExtendedMixer
{
	public ExtendedMixerAlt(StripVariantD base)
	{
		super(base);
	}

	@Override
	protected final InputRouteBase initChannelProcessors()
	{
		return new SixteenInputConfig(this);
	}

	@Override
	public final ItemSource createSource(Track key, int index)
	{
		return new HeadampLimited(this, key, index);
	}
}
