/*
 * Pairs a track's mic input with the input of the channel that follows it in the mixer. refresh
 * records that next channel, bindParams rebuilds the linked source for it at the current index
 * plus one, and attach and detach add or remove this object as a listener on that source.
 * selectOutput then returns a MergedValue of the track's own input and the linked source's current
 * input, or the own input alone before any source has been built.
 */
package blob.merge;

import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.mixer37.MicInput;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.routing17.Routable;
import blob.threeband.LookupProcessor;
import blob.track.Track;

import java.util.List;

public class LinkedSource extends LookupProcessor {
	protected Track nextTrack;
	private ItemSource activeBinding;
	/** The mixer's inputs that the samples are read from. */
	protected final Inputs source;
	public LinkedSource(MixerBase<?> table, Routable channel) {
		super(table, channel);
		nextTrack = null;
		source = new Inputs(table);
	}
	public LinkedSource(MixerBase<?> table, Track src,int base) {
		super(table, src, base, 0);
		source = new Inputs(table);
	}
	@Override public final void refresh() {
		// The next channel is recorded only for an enabled track whose route is enabled and whose
		// route limit is not locked, and only if the route index is not the last channel;
		// otherwise nextTrack keeps its previous value.
		if (track!=null && track.isEnabled() && track.route.enabled && !track.route.limit.locked) {
			int i = track.route.index + 1;
			if(i<table.channels.length) nextTrack = table.channels[i];
		}
		super.refresh();
	}
	@Override
	public final void bindParams(Model<Integer> first, Model<Integer> second) {
		unsubscribe();
		super.bindParams(first,second);
	}
	/**
	 * Rebuilds rather than only removes: with no next track it does nothing; otherwise the old
	 * source loses this listener and a new source for nextTrack replaces it, listened to only
	 * while there are observers.
	 */
	public void unsubscribe() {
		if(nextTrack ==null) return;
		if (activeBinding!= null&& observerCount() > 0) {
			activeBinding.removeListener(this);
		}
		int p = currentIndex();
		// The source is taken one index past the current one, e.g. current index 3 gives 4.
		activeBinding = table.createSource(nextTrack, p+1);
		if (observerCount() > 0) {
			activeBinding.addListener(this);
		}
	}
	@Override
	public final void attach() {
		super.attach();
		if (activeBinding != null) {
			activeBinding.addListener(this);
		}
	}
	@Override
	public final void detach() {
		super.detach();
		if (activeBinding != null) {
			activeBinding.removeListener(this);
		}
	}
	@Override
	public final MicInput selectOutput(int port, int index) {
		if(activeBinding==null) return getSample(port, index);
		MicInput own = getSample(port, index);
		MicInput linked = activeBinding.getCurrent();
		return new MergedValue(own,linked);
	}
	/** The input at index in the inputs' group keyed port; DEFAULT when there is none. */
	protected final MicInput sampleFrom(int port, int index, Inputs inputs) {
		// Same lookup as getSample but over the given inputs' mixer: the first group whose key
		// matches decides, and an index outside it gives DEFAULT.
		for (ItemGroup group : inputs.mixer.inputGroups) {
			if (group.key == port) {
				if(index>=0&&index<group.items.size()) return group.items.get(index);
				return MicInput.DEFAULT;
			}
		}
		return MicInput.DEFAULT;
	}
	public MicInput getSample(int port, int index) {
		// An empty headamp list gives DEFAULT even when matching input groups exist.
		if(table.headamps.isEmpty()) return MicInput.DEFAULT;
		for (ItemGroup group : table.inputGroups) {
			if (group.key == port) { 
				if(index>=0&&index<group.items.size()) return group.items.get(index);
				return MicInput.DEFAULT;
			}	
		}
		return MicInput.DEFAULT;
	}
	/** A mixer's inputs: its headamps (entries) and, read when sampled, its input groups. */
	public static final class Inputs {
		public final List<MicInput> entries;
		private final MixerBase<?> mixer;
		Inputs(MixerBase<?> mixer) {
			this.mixer = mixer;
			// entries holds the mixer's own headamps list reference, so later changes to that list
			// show through.
			this.entries = mixer.headamps;
		}
	}
}
