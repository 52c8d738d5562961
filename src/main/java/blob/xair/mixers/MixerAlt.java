/*
 * MixerCore variant, built from a StripVariantF, that uses AuxInputConfig for input routing and
 * HeadampLimited for headamp sources, keeping the base Mixer18 model, routing and headamp groups.
 */
package blob.xair.mixers;

import blob.headamp2.HeadampLimited;
import blob.xrrouting.AuxInputConfig;
import blob.xrrouting.InputRouteBase;
import blob.inputs.ItemSource;
import blob.track.Track;
import blob.xair.strip.StripVariantF;

public final class MixerAlt extends MixerCore
{
	public MixerAlt(StripVariantF base)
	{
		super(base);
	}

	@Override
	protected final InputRouteBase initChannelProcessors()
	{
		return new AuxInputConfig(this);
	}

	@Override
	public final ItemSource createSource(Track key, int index)
	{
		return new HeadampLimited(this, key, index);
	}
}
