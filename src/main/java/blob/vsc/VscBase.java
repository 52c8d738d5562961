/*
 * Holds the channel selection for a virtual soundcheck. The constructor gives every track of each
 * processor block a flag and keeps the route groups holding at least half as many items as there
 * are tracks. It then points levelCell at the first group and restores any selection saved in the
 * vs settings object. saveSelection writes the flags and levelCell back there, and subclasses
 * supply applyRouting and loadRouting.
 */
package blob.vsc;

import blob.errors.RoutingException;
import blob.model7.SettingsModel;
import blob.devson.Binder;
import blob.devson.DevsonException;
import blob.devson.DevsonMapper;
import blob.devson.JsonObject;
import blob.devson.annotation.FieldInfo;
import blob.mixer37.MixerBase;
import blob.mixer14.Channel;
import blob.mixer14.ChannelList;
import blob.model3.Model;
import blob.adapter2.DataAdapter;
import blob.routing17.Item;
import blob.routing17.Match;
import blob.routing17.Routable;
import blob.routing17.RouteKey;
import blob.routing17.TrackList;
import blob.settings.AppSettings;
import blob.sync5.PresetException;
import blob.track.Track;
import blob.member.Member;
import blob.storage.StorageDir;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class VscBase {

	/**
	 * Parallel to channels: flag i belongs to track i, in processor and then block order.
	 */
	public final List<Model<Boolean>> enabledFlags = new ArrayList<Model<Boolean>>();
	public final List<Track> channels = new ArrayList<Track>();
	/**
	 * The secondary index holds a group id and the primary an item index within that group.
	 */
	public final Routable levelCell = new RouteKey(DataAdapter.of(0), DataAdapter.of(0), "");
	public final TrackList<Item> groups = new TrackList<Item>();

	protected final MixerBase<?> context;
	protected Channel[] processors;
	private final AppSettings settings;

	/**
	 * Stored form of the selection under the vs key; sourceGroup starts at -1 and the model
	 * version is always 0.
	 */
	static final class SelectionState extends SettingsModel {
		@FieldInfo(label = "sourceGroup")
		
		public int sourceGroup = -1;
		@FieldInfo(label = "source")
		public int source;
		@FieldInfo(label = "selectedCh")
		public List<Member> selectedChannels = new ArrayList<Member>();

		@Override
		public final int computeModelVersion() {
			return 0;
		}
	}

	public VscBase(MixerBase<?> mixerModule, AppSettings settings) {
		this.settings = settings;
		this.context = mixerModule;

		processors = createProcessors();
		
		for (Channel c : processors) {
			for (Track t : mixerModule.channelsInBlock(c)) {
				enabledFlags.add(DataAdapter.of(false));
				channels.add(t);
			}
		}

		// Must follow the track loop because the group threshold uses the track count.
		buildGroups();

		if (groups.size() > 0) {
			blob.routing17.Track<Item> g0 = groups.get(0);
			levelCell.getSecondaryIndex().setValue(g0.id, this);
			levelCell.getPrimaryIndex().setValue(g0.children.get(0).index, this);
		}

		applyChannelSelection();
	}

	private void buildGroups() {
		TrackList<Item> tracks = context.createLinker().getRouteGroup(0);
		// Half the track count, rounded half up: 9 tracks need groups with at least 5 items, and
		// 10 tracks also need 5.
		int minItems = Math.round(0.5f * channels.size());

		for (blob.routing17.Track<Item> track : tracks) {
			if (track.children.size() >= minItems)
				addGroup(track);
		}
	}

	protected final void addGroup(blob.routing17.Track<Item> track) {
		groups.add(track);
	}
	
	protected Channel[] createProcessors() {
		return context.model.allChannels().toArray(new Channel[0]);
	}

	public abstract void applyRouting(StorageDir root, boolean overwrite) throws RoutingException, DevsonException;
	public abstract void loadRouting(StorageDir root) throws DevsonException, PresetException, IOException;

	
	private void applyChannelSelection() {
		SelectionState state = new SelectionState();

		JsonObject settingsData = settings.extraSettings.getObject("vs");
		// With nothing saved, every track starts selected.
		if (settingsData == null) {
			for (Model<Boolean> flag : enabledFlags) 
				flag.setValue(true, this);
			return;
		}

		try {
			// A binding failure is ignored, and state is used as it stands.
			Binder.bind(state, settingsData, false);
		} catch (DevsonException e) {}

		// A flag position is the summed length of the processors before the one whose number
		// equals the member type, plus the member's offset. Lengths 8 then 4, with a member of the
		// second type at offset 2, give 10. Positions past the list are skipped.
		for (Member m : state.selectedChannels) {
			int start = 0;
			for (Channel c : processors) {
				if (c.number != m.type) {
					start += c.length;
					continue;
				}

				int i = start + m.offset;
				if (i < enabledFlags.size()) 
					enabledFlags.get(i).setValue(true, this);
			}
		}

		// The item comes before the group here; with no match, levelCell keeps its default.
		Match<Item> match = groups.findInGroup(state.source, state.sourceGroup);
		if (match != null) {
			levelCell.getSecondaryIndex().setValue(match.group.id, this);
			levelCell.getPrimaryIndex().setValue(match.item.index, this);
		}
	}

	public final void saveSelection() {
		SelectionState sav = new SelectionState();

		ChannelList channelList = context.model.channelList;

		sav.sourceGroup = levelCell.getSecondaryIndex().getValue();
		sav.source = levelCell.getPrimaryIndex().getValue();
		for (int i = 0; i < enabledFlags.size(); i++) {
			if (!enabledFlags.get(i).getValue()) continue;

			Track t = channels.get(i);
			// Tracks are stored as Members built from their route index.
			Member member = Member.of(channelList, t.route.index);
			sav.selectedChannels.add(member);
		}

		JsonObject so = DevsonMapper.toDevsonObject(sav, false);
		settings.extraSettings.putObject("vs", so);
	}
	
	public final blob.routing17.Track<Item> selectedGroup() {
		// Here the primary index is passed first; null is returned when no group matches.
		Match<Item> match = groups.findInGroup(levelCell.getPrimaryIndex().getValue(), levelCell.getSecondaryIndex().getValue());
		return match != null ? match.group : null;
	}
}
