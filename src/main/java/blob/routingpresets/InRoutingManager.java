/*
 * Saves and restores the input routing of mixer tracks as a named "inRouting" preset. buildRouting
 * and buildDefaultRouting read each track's routing models into a RoutingConfig and turn it into
 * the settings object. applyRouting binds those settings back into a RoutingConfig, checks every
 * entry with a Finder and writes the group, source and, optionally, the source selection into the
 * track models. InRoutingUpdater is the loader entry point: it sets the JSON as settings and
 * applies it.
 */
package blob.routingpresets;

import blob.devson.annotation.FieldInfo;
import blob.mixer14.Channel;
import blob.mixer14.ChannelList;
import blob.devson.Binder;
import blob.devson.DevsonException;
import blob.devson.DevsonMapper;
import blob.devson.JsonObject;
import blob.mixer37.MixerBase;
import blob.member.Member;
import blob.model3.Model;
import blob.routing17.Finder;
import blob.routing17.Routable;
import blob.model7.SettingsModel;
import blob.settings3.SettingsException;
import blob.sync5.ListenerHub;
import blob.sync5.PresetException;
import blob.sync5.PresetLoader;
import blob.sync5.SyncController.ApplyTask;
import blob.sync5.ValidatingPreset;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores and applies the input routing of a mixer as a preset. */
public final class InRoutingManager extends ValidatingPreset {

	public InRoutingManager(MixerBase<?> dev) {
		super(dev, new ListenerHub());
	}
	@Override public final String getName() {
		return "inRouting";
	}	
	
	/**
	 * Clears errors and warnings from any earlier run and prepares storage, then rejects settings
	 * whose "consoleMeta" is missing or whose id differs from the current mixer's id.
	 */
	public final void applyRouting(int routingTarget, boolean restoreConfig) throws DevsonException, PresetException {
		this.errors.clear();
		this.warnings.clear();
		this.storage.prepare();
		
		final JsonObject meta;
		if ((meta = this.settings.getObject("consoleMeta")) == null
				|| meta.getInt("id", -1) != this.device.getContext().mixer.getId()) 
			throw new DevsonException("Console type doesn't match");
		
		final Finder f = new Finder(this.device, routingTarget);
		final RoutingConfig config = new RoutingConfig();
		Binder.bind(config, this.settings, false);
		
		final ChannelList channels = this.device.model.channelList;
		
		// Problems with one channel add a warning and skip only that channel, so the valid
		// channels are still written.
		for (ChannelRoute route : config.channels) {
			// Cancelling returns at once without throwing, so warnings already collected are not
			// reported.
			if (this.cancelled) return; 
			final Track track;
			try {
				track = route.channel.resolve(channels, this.device);
			} catch (Member.NotFoundException | Member.InvalidException e) {
				warnings.add("Channel not found: " + route.channel.offset);
				continue;
			}
			
			// Example: with routingTarget 2 and two entries in sources, index 2 is out of range,
			// so the channel gets a warning.
			if (track.config.sources == null || track.config.sources.length <= routingTarget) {
				this.warnings.add("Channel " + track + " has no matching routing");
				continue;
			}
			final Routable routingType = track.config.sources[routingTarget].getFirstGroup();
			
			if (!f.containsNode(track, routingType, route.sourceGroup, route.source)) {
				warnings.add("Invalid routing for " + track);
				continue;
			}
			
			/* Fine grained routing */
			final Model sourceGroupModel = routingType.getSecondaryIndex();
			final Model sourceModel = routingType.getPrimaryIndex();
			
			// When the routing has a group model, the group is set directly and the source is
			// handed to storage rather than set at once; without a group the source is set
			// directly.
			if (sourceGroupModel != null)
				setValueIfChanged(sourceGroupModel, Integer.valueOf(route.sourceGroup));
			
			if (sourceGroupModel != null)
				storage.store(sourceModel, Integer.valueOf(route.source));
			else
				setValueIfChanged(sourceModel, Integer.valueOf(route.source));
			
			final Model selection = track.config.getSourceSelect();
			if (restoreConfig && selection != null)
				setValueIfChanged(selection, Integer.valueOf(route.sourceSelection));
		}
		
		// Any warning turns the run into a PresetException even though the valid channels were
		// already applied.
		if (!this.errors.isEmpty() || !this.warnings.isEmpty())
			throw new PresetException(this.errors, this.warnings);
	}

	/**
	 * Tracks without a usable routing for routingTarget are left out, and the settings are
	 * replaced, not merged.
	 */
	public final void buildRouting(List<Track> tracks, int routingTarget) {
		final RoutingConfig config = new RoutingConfig();
		final ChannelList channels = this.device.model.channelList;
		
		for (Track track : tracks) {
			final Routable routingType = findRouting(track, routingTarget);
			if (routingType == null) continue;
			
			final Model selection = track.config.getSourceSelect();
			// A track without a source-select model is stored with selection 0.
			final int selectionValue = selection != null? ((Integer) selection.getValue()).intValue() : 0;
			
			config.addChannel(routingType, selectionValue, Member.of(channels, track.route.index));
		}
		
		this.settings = DevsonMapper.toDevsonObject(config, false);
	}
	
	public final void buildDefaultRouting(int routingTarget) {
		final RoutingConfig config = new RoutingConfig();
		final Channel[] channelTypes = this.device.model.inputChannels();
		
		// only the first two channel types are included
		for (int type = 0; type < 2; type++) {
			final Channel channel = channelTypes[type];
			final List<Track> tracks = this.device.channelsInBlock(channel);
			// tracks.get(i) requires the block to hold at least channel.length tracks.
			for (int i = 0; i < channel.length; i++) {
				final Track track = tracks.get(i);
				final Routable routingType = findRouting(track, routingTarget);
				if (routingType == null) continue;
				
				final Model selection = track.config.getSourceSelect();
				final int selectionValue = selection != null? ((Integer) selection.getValue()).intValue() : 0;
				config.addChannel(routingType, selectionValue, new Member(channel.number, i));
			}
		}
		
		this.settings = DevsonMapper.toDevsonObject(config, false);
	}

	@Override public final JsonObject buildSettings() {
		return this.settings;
	}
	
	/**
	 * Returns null when index is outside sources or the first group has no primary index model,
	 * which lets callers skip the track.
	 */
	private static Routable findRouting(Track track, int index) {
		if (track.config.sources == null || track.config.sources.length <= index)
			return null;
		
		final Routable routingType = track.config.sources[index].getFirstGroup();
		if (routingType.getPrimaryIndex() == null) return null;
		return routingType;
	}
	
	
	
	/**
	 * The serialized form of the preset: one ChannelRoute per channel, with model version 0.
	 */
	static final class RoutingConfig extends SettingsModel {
		
		@FieldInfo(label="channels")
		public List<ChannelRoute> channels = new ArrayList<ChannelRoute>();
		
		@Override public final int computeModelVersion() {
			return 0;
		}
		
		private RoutingConfig() { }
		
		/**
		 * sourceGroup keeps its default of -1 when the routing has no secondary index model.
		 */
		public final void addChannel(Routable routingType, int sourceSelection, Member channelMember) {
			final ChannelRoute rg = new ChannelRoute();
			rg.sourceSelection = sourceSelection;
			rg.channel = channelMember;
			rg.source = routingType.getPrimaryIndex().getValue();
			
			final Model secondary;
			if ((secondary = routingType.getSecondaryIndex()) != null) {
				rg.sourceGroup = (Integer) secondary.getValue();
			}
			
			this.channels.add(rg);
		}
	}
	
	public static final class ChannelRoute {
		
		@FieldInfo(label="channel")
		public Member channel;
		
		@FieldInfo(label="sourceGroup")
		public int sourceGroup = -1;
		
		@FieldInfo(label="source")
		public int source;
		
		@FieldInfo(label="sourceSelection")
		public int sourceSelection = 0;
	}
	
	/**
	 * Uses the session id as the routing target and applies with restoreConfig false, so source
	 * selections are not restored.
	 */
	public static final class InRoutingUpdater implements PresetLoader {
		
		private final int sessionId;
		private final InRoutingManager routing;
		
		public InRoutingUpdater(MixerBase<?> device, int sessionId) {
			this.sessionId = sessionId;
			this.routing = new InRoutingManager(device);
		}
		
		@Override public final void loadInto(JsonObject json, ApplyTask task) throws DevsonException, PresetException, SettingsException {
			this.routing.setSettings(json);
			this.routing.applyRouting(this.sessionId, false);
		}
		
	}
	
}
