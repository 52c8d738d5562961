package blob.sections4;

import blob.channels5.ChannelStrip;
import blob.equalizer4.ParamGroup;
import blob.model3.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Graphic EQ of a bus mixer mix strip: one level per third-octave band, bound to the peer's
 * numbered parameter for that band on the mixer's EQ gain scale, as nodes.ListNode does for the
 * other Preset-bound strips.
 */
public final class RouteSection extends ParamGroup
{
	public RouteSection(final ChannelStrip strip)
	{
		super(DEFAULT_BANDS);

		final List<Model<Float>> levels = new ArrayList<>();
		// Index i is both the band position and the peer's parameter index.
		for (int i = 0; i < DEFAULT_BANDS.length; ++i)
		{
			final Model<Float> level = strip.channelSet.adapterFactory.forFloat(strip.peer.getParam(i), 0, strip.clock.eqGain);
			levels.add(level);
			strip.lookup.dispatch(level, 1);
		}

		setLevels(levels);
		applyTo(null);
	}
}
