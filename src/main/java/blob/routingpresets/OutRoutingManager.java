/*
 * Saves and restores the output routing of one sink group as an "outRouting" preset.
 * buildOutRouting finds the group through the router from createLinker and records each endpoint's
 * source group and source in an OutRoutingConfig. applyOutRouting binds the settings back, first
 * checks every entry against the group's route groups and only then writes the values into the
 * endpoints by position. OutRoutingUpdater sets the JSON as settings and applies it to the sink
 * group given by its session id.
 */
package blob.routingpresets;

import blob.devson.annotation.FieldInfo;
import blob.devson.Binder;
import blob.devson.DevsonException;
import blob.devson.DevsonMapper;
import blob.devson.JsonObject;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.routing17.ConsoleRouter;
import blob.routing17.Endpoint;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.model7.SettingsModel;
import blob.settings3.SettingsException;
import blob.sync5.ListenerHub;
import blob.sync5.PresetException;
import blob.sync5.PresetLoader;
import blob.sync5.SyncController.ApplyTask;
import blob.sync5.ValidatingPreset;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;

public final class OutRoutingManager extends ValidatingPreset {
	
	public OutRoutingManager(MixerBase<?> dev) {
		super(dev, new ListenerHub());
	}

	@Override public final String getName() {
		return "outRouting";
	}
	
	/**
	 * The "consoleMeta" id must equal the current mixer's id, as in the input routing preset.
	 */
	public final void applyOutRouting(int sinkGroupId) throws DevsonException, PresetException {
		this.errors.clear();
		this.warnings.clear();
		this.storage.prepare();
		
		final JsonObject meta;
		if ((meta = this.settings.getObject("consoleMeta")) == null
				|| meta.getInt("id", -1) != this.device.getContext().mixer.getId()) 
			throw new DevsonException("Console type doesn't match");
		final OutRoutingConfig config = new OutRoutingConfig();
		Binder.bind(config, this.settings, false);

		final ConsoleRouter router;
		if ((router = this.device.createLinker()) == null) 
			throw new DevsonException();
		
		final Track sinkGroup;
		if ((sinkGroup = router.getTargets().findById(sinkGroupId)) == null)
			throw new DevsonException("Sink not found: " + sinkGroupId);
		// Holds the source groups that can feed this sink group; every saved source is looked up
		// in it.
		final TrackList sourceGroups = router.getRouteGroupAt(sinkGroup.id);
		
		// Example: 8 saved sinks and 6 endpoints in the group give 6 routes; the extra entries are
		// ignored, and so are extra endpoints in the opposite case.
		final int targetCount = Math.min(config.sinks.size(), sinkGroup.children.size());
		
		// The first pass only checks the entries, so one bad entry throws before any endpoint is
		// changed.
		for (int i = 0; i < targetCount; i++) {
			final SinkRoute sinkConfig = config.sinks.get(i);
			
			// A negative sourceGroup, the default of -1, means the source is looked up across all
			// route groups instead of inside one group.
			if (sinkConfig.sourceGroup >= 0) {
				final Track sourceGroup = sourceGroups.findById(sinkConfig.sourceGroup);
				if (sourceGroup == null) throw new DevsonException("Source group not found: " + sinkConfig.sourceGroup);
				if (sourceGroup.getChildById(sinkConfig.source) == null) 
					throw new DevsonException("Source not found: " + sinkConfig.source);
			} else {
				if (sourceGroups.findItem(sinkConfig.source) == null) 
					throw new DevsonException("Source not found: " + sinkConfig.source);
			}
		}
		
		// Routes are applied by list position i; the stored sinkId is not consulted.
		for (int i = 0; i < targetCount; i++) {
			final SinkRoute sinkConfig = config.sinks.get(i);
			final Endpoint endpoint = (Endpoint) sinkGroup.children.get(i);
			
			// The group is set before the source on endpoints that have a group model.
			if (endpoint.getSecondaryIndex() != null) {
				endpoint.getSecondaryIndex().setValue(Integer.valueOf(sinkConfig.sourceGroup), this);
			}
			endpoint.getPrimaryIndex().setValue(Integer.valueOf(sinkConfig.source), this);
		}
		
		if (!this.errors.isEmpty() || !this.warnings.isEmpty())
			throw new PresetException(this.errors, this.warnings);
	}

	/**
	 * SneakyThrows lets the DevsonException below propagate although the method declares no
	 * checked exceptions.
	 */
	@SneakyThrows
	public final void buildOutRouting(int outputGroupId) {
		final OutRoutingConfig config = new OutRoutingConfig();
		final ConsoleRouter router;
		if ((router = this.device.createLinker()) == null) 
			throw new DevsonException();
		
		final Track sinkGroup;
		if ((sinkGroup = router.getTargets().findById(outputGroupId)) == null)
			throw new DevsonException("Sink not found: " + outputGroupId);
		// groupId is recorded, but applyOutRouting takes the target group from its argument, not
		// from this field.
		config.groupId = sinkGroup.id;
		
		// Every child is cast to Endpoint, so a child of another type raises ClassCastException.
		for (Object child : sinkGroup.children) {
			config.addSink((Endpoint) child);
		}
		this.settings = DevsonMapper.toDevsonObject(config, false);
	}

	@Override public final JsonObject buildSettings() {
		return this.settings;
	}
	


	static final class OutRoutingConfig extends SettingsModel {
		
		@FieldInfo(label="sgid")
		public int groupId;
		
		@FieldInfo(label="sinks")
		public List<SinkRoute> sinks = new ArrayList<SinkRoute>();
		
		@Override public final int computeModelVersion() {
			return 0;
		}
		
		private OutRoutingConfig() { }
		
		/**
		 * With no secondary index model, sourceGroup stays -1, which later selects the lookup
		 * across all route groups.
		 */
		public final void addSink(Endpoint endpoint) {
			final SinkRoute rg = new SinkRoute();
			rg.sinkId = endpoint.index;
			
			final Model group;
			if ((group = endpoint.getSecondaryIndex()) != null) {
				rg.sourceGroup = (Integer) group.getValue();
			}
			rg.source = endpoint.getPrimaryIndex().getValue();
			
			this.sinks.add(rg);
		}
	}
	
	public static final class SinkRoute {
		
		@FieldInfo(label="sid")
		public int sinkId;
		
		@FieldInfo(label="sourceGroup")
		public int sourceGroup = -1;
		
		@FieldInfo(label="source")
		public int source;
	}
	
	/**
	 * The session id is used as the id of the sink group to restore.
	 */
	public static final class OutRoutingUpdater implements PresetLoader {
		
		private final int sessionId;
		private final OutRoutingManager routing;
		
		public OutRoutingUpdater(MixerBase<?> device, int sessionId) {
			this.routing = new OutRoutingManager(device);
			this.sessionId = sessionId;
		}
		
		@Override
		public final void loadInto(JsonObject json, ApplyTask task) throws DevsonException, PresetException, SettingsException {
			this.routing.setSettings(json);
			this.routing.applyOutRouting(this.sessionId);
		}
	}
}
