/*
 * SmallMixer variant, built from a StripVariantB, that uses UsbInputConfig for input routing and
 * HeadampLimited for headamp sources, keeping the inherited model, headamp groups and routing.
 */
package blob.xair.mixers;

import blob.headamp2.HeadampLimited;
import blob.xrrouting.InputRouteBase;
import blob.xrrouting.UsbInputConfig;
import blob.inputs.ItemSource;
import blob.track.Track;
import blob.xair.strip.StripVariantB;

public final class SmallMixerAlt extends SmallMixer
{
	public SmallMixerAlt(StripVariantB base)
	{
		super(base);
	}

	@Override
	protected final InputRouteBase initChannelProcessors()
	{
		return new UsbInputConfig(this);
	}

	@Override
	public final ItemSource createSource(Track key, int index)
	{
		return new HeadampLimited(this, key, index);
	}
}
