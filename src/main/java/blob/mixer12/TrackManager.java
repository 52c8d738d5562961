/*
 * Owns the ordered list of channel tracks and keeps each track's route index equal to its list
 * position when tracks are created or removed. List changes reach observers through onChanged, and
 * a single track's change reaches them through onRemoved with the track and its index. When
 * notifyAdded fires, it rebuilds every track from that track's own snapshot.
 */
package blob.mixer12;

import blob.events.EventDispatcher;
import blob.mixer37.MixerBase;
import blob.mixer14.Channel;
import blob.track.Slot;

import java.util.ArrayList;
import java.util.List;

public final class TrackManager implements EventDispatcher.Callback {

	public final List<ChannelTrack>	tracks	= new ArrayList<>();
	public final Channel default1D = new Channel("IDCA", "IDCA", -2);
	private final List<TrackObserver>		observers	= new ArrayList<>();
	private final EventDispatcher registry;
	private final MixerBase<?>									owner;

	public TrackManager(MixerBase<?> controller, EventDispatcher registry) {
		this.owner = controller;
		this.registry = registry;
		// Registered with the removed-callback hook at key 1 here; reattach adds the
		// added-callback registration.
		registry.notifyRemovedCallback(1, this);
	}

	public final void addObserver(TrackObserver item) {
		synchronized (this) {observers.add(item);}
	}

	public final void removeObserver(TrackObserver item) {
		synchronized (this) {observers.remove(item);}
	}

	public final ChannelTrack createTrack() {
		ChannelTrack output = new ChannelTrack(owner, this);
		int count = tracks.size();
		// The index is the list size before adding, so the third track gets index 2.
		output.route = new Slot(count, default1D);
		tracks.add(output);
		notifyObservers();
		return output;
	}

	public final void reorder(List<Integer> newOrder) {
		List<ChannelTrack> newMap = new ArrayList<>();
		// Entries are old positions: an omitted position drops that track, and a repeated one
		// places it twice.
		for (int i : newOrder) newMap.add(tracks.get(i));
		tracks.clear();
		tracks.addAll(newMap);
		notifyObservers();
	}

	/**
	 * Removes the track and renumbers the remaining ones
	 */

	public final void removeTrack(ChannelTrack item) {
		// reset runs while the track is still listed, so its onRemoved carries its real index.
		item.reset();
		tracks.remove(item);
		for (int i = 0; i < tracks.size(); i++)
			tracks.get(i).route = new Slot(i, default1D);
		notifyObservers();
	}

	public final List<ChannelConfig> snapshot() {
		List<ChannelConfig> data = new ArrayList<>();
		for (ChannelTrack t : tracks) data.add(t.snapshot());
		return data;
	}

	public final void restore(List<ChannelConfig> data) {
		clearAll();
		for (ChannelConfig c : data)
			createTrack().apply(c, owner);
	}

	public final void reattach() {
		registry.notifyAddedCallback(1, this);
		clearAll();
	}

	private void clearAll() {
		for (ChannelTrack t : tracks) t.clearRefs();
		tracks.clear();
		notifyObservers();
	}

	@Override
	public final void notifyAdded(int index, Object value, Object oldValue) {
		// Rebuild every track from its own snapshot
		for (ChannelTrack t : tracks) {
			ChannelTrack t2;
			// The snapshot must come before clearRefs, which empties the references it records.
			ChannelConfig c = (t2 = t).snapshot();
			t2.clearRefs();
			t2.apply(c, owner);
		}
	}

	public final void notifyChanged(ChannelTrack track) {
		// -1 when the track is not in the list.
		int offset = tracks.indexOf(track);
		synchronized (this) {for (TrackObserver g : observers) g.onRemoved(track, offset);}
	}

	private void notifyObservers() {
		synchronized (this) {for (TrackObserver g : observers) g.onChanged();}
	}

	public interface TrackObserver {
		void onChanged();

		void onRemoved(ChannelTrack removed, int index);
	}
}
