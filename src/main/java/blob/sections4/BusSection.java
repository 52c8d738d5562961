package blob.sections4;

import blob.channels5.MixChannel;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Bus configuration node of a bus mixer's mix channel ("busCfg"): holds the bus type, bound to the
 * peer's bus type key and published as the "type" param, and the tracks whose channels route to
 * this bus.
 */
public final class BusSection extends DataModelNode
{
	public final Model<Integer> busType;

	private final List<Track> tracks = new ArrayList<>();

	/** The mixer whose tracks route to this bus. */
	private final blob.mixer37.MixerBase<?> mixer;

	public BusSection(MixChannel strip)
	{
		mixer = strip.channelSet;
		busType = strip.channelSet.adapterFactory.forInt(strip.peer.busTypeKey(), 0);
		strip.lookup.addHandler(busType);
		setParam(ParamKeys.type, busType);
	}

	/**
	 * Collects, from all tracks of the mixer, those whose channel routes to the channel of the
	 * track that holds this section, the way the bus config listener finds linked tracks.
	 */
	public void refreshTracks(Track[] all)
	{
		tracks.clear();
		Track own = null;
		for (Track t : all)
			if (t != null && t.host.getChild("busCfg") == this)
				own = t;
		if (own == null)
			return;
		for (Track t : all)
			if (t != null && t != own && t.route.owner.hasRouteTo(own.route.owner.number))
				tracks.add(t);
	}

	/**
	 * Finds the tracks routed to this bus again and tells the bus type's listeners, so that the
	 * names shown for the bus and its sends follow the current routing and type.
	 */
	public void updateNames()
	{
		refreshTracks(mixer.channels);
		busType.notifyChanged(this);
	}

	/**
	 * Whether the track was found routed to this bus by the last refreshTracks.
	 */
	public boolean containsTrack(Track track)
	{
		return tracks.contains(track);
	}
}
