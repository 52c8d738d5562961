/*
 * Links a channel with the next channel, using separate toggles for dynamics and equalizer
 * linking. Each toggle feeds its own listener. That listener stops any running SurroundLinker and,
 * when linking is active and the toggle is on, starts a new one between the pair from
 * `createSendTargets`. `setActive` gates both listeners and replays their stored states whenever
 * it changes.
 */
package blob.mixer29;

import blob.base2.BooleanCombinators.AnyOfBinding;
import blob.link4.BindingManager;
import blob.link4.SurroundLinker;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.nodes2.Node2;
import blob.processor2.BaseProcessor;
import blob.strip5.ChannelStrip;
import blob.link3.AbstractSendToggle;
import blob.track.ItemFilter;
import blob.track.Track;
import blob.common.Pair;

import java.util.Arrays;

public final class LinkedChannels extends AbstractSendToggle
{
	boolean linkingActive;
	private final MixerBase<?> tracks;
	private final Track track;
	private final LinkListener dynLink = new LinkListener();
	private final LinkListener eqLink = new ExcludingLinkListener();
	
	public LinkedChannels(ChannelStrip track)
	{
		tracks = track.channelSet;
		this.track = track.output;
		
		Model<Boolean> m = track.channelSet.adapterFactory.forBoolean(track.prefix + "dyn.linked", false);
		track.lookup.addHandler(m);
		setParam("cL", m);
		m.addListener(dynLink);
		
		Model<Boolean> eq = track.channelSet.adapterFactory.forBoolean(track.prefix + "eq.linked", false);
		track.lookup.addHandler(eq);
		setParam("eL", eq);
		eq.addListener(eqLink);
		
		setEnabled(new AnyOfBinding(Arrays.asList(new Model[]{eq, m}), true));
	}
	public final void setActive(boolean active)
	{
		// Returning on an unchanged value avoids restarting linkers that are already running.
		if(linkingActive == active) return;
		linkingActive = active;

		dynLink.onLinkChanged(dynLink.linked);
		eqLink.onLinkChanged(eqLink.linked);
	}
	public final Pair<Track, Track> createSendTargets()
	{
		// The partner is the channel right after this one by route index; for index 3 it is
		// `channels[4]`.
		Track other = tracks.channels[track.route.index + 1];
		return new Pair<>(track, other);
	}

	class LinkListener implements DataListener, ItemFilter
	{
		SurroundLinker group;
		boolean linked;
		private void onLinkChanged(Boolean b)
		{
			linked = b;

			if(group != null)
			{
				// The previous linker is stopped before a new one is built, so at most one runs
				// per listener.
				group.stop();
				group = null;
			}
			if(!linkingActive || !b) return;

			Pair<Track, Track> targets = createSendTargets();
			group = new SurroundLinker(tracks, targets.first, targets.second, new BindingManager(), this);
			group.withSmooth();
			group.withDirection(true, true);

			group.start(true);
		}
		public boolean excludeItem(String item, Node2 value)
		{
			// Items whose effective category is not 5 are excluded, so this linker covers only
			// category 5. The equalizer listener keeps category 4 instead.
			if(value.getEffectiveCategory() != 5) return true;
			return false;
		}
		public void dataChanged(Object source, Object old)
		{
			onLinkChanged((Boolean) source);
		}
	}
	final class ExcludingLinkListener extends LinkListener
	{
		public final boolean excludeItem(String item, Node2 value)
		{
			if(value.getEffectiveCategory() != 4) return true;
			return false;
		}
	}
}
