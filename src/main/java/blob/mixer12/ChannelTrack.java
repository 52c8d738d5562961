/*
 * A track that follows a set of referenced channel tracks. Each reference is stored as a
 * ChannelRef, bound into the TrackController main mix and added as a child of the aggregate pre
 * property, and all three stay in the same order. Settings come in through apply and go out
 * through snapshot. Changes are reported to the owning TrackManager.
 */
package blob.mixer12;

import blob.binding3.AggregateMaxProperty;
import blob.binding3.MaxFloatProperty;
import blob.devson.Binder;
import blob.devson.JsonObject;
import blob.effect7.EffectSpec;
import blob.mixer37.MixerBase;
import blob.mixer14.ChannelList;
import blob.member.Member;
import blob.sends.SendSlot;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * A track that follows a set of referenced channel tracks.
 */
public final class ChannelTrack extends Track {
	/**
	 * Position i here matches child i of pre and control i in the controller, which removeRef
	 * relies on.
	 */
	private final List<ChannelRef>						channelRefs						= new ArrayList<>(5);
	private final TrackManager				manager;
	/**
	 * -99 means no mix is selected, and TrackController.apply then reads the controls for mix -1
	 * and builds the sends.
	 */
	public int																	mixId								= -99;
	/**
	 * The exclude-zero-level mode given to TrackController.setState: 2 enables the primary
	 * control, and any nonzero value inverts the send levels.
	 */
	public int																	level;

	ChannelTrack(MixerBase<?> root, TrackManager groups) {
		super(root.session.getEventBus());
		var scale = root.meters;
		this.manager = groups;
		setConfig(new IdentityParams(scale.secondAlt));
		setMainMix(new TrackController(scale, this));

		this.pre = new AggregateMaxProperty();
	}

	/**
	 * Reads the settings from the data and applies them. Returns whether old format data was converted.
	 */
	public final boolean apply(JsonObject writer, MixerBase<?> root) {
		ChannelConfig buffer = new ChannelConfig();
		Binder.bind(buffer, writer, false);
		// load turns old-format channel numbers into references before apply reads channelRefs,
		// and reports whether it did.
		boolean loaded = buffer.load(root);
		apply(buffer, root);
		return loaded;
	}

	public final void apply(ChannelConfig config, MixerBase<?> root) {
		this.config.nameValue.setValue(config.name,null);
		this.config.color.setValue(config.color, null);
		this.mixId = config.mixId;
		this.level = config.excludeZeroLevel;
		((TrackController) mainMix).setState(config.excludeZeroLevel);
		ChannelList refs = root.model.channelList;
		for (Member data : config.channelRefs) {
			Track nodeRef;
			try {nodeRef = data.resolve(refs, root);
			} catch (Member.NotFoundException | Member.InvalidException ignored) { continue;}
			// save is false, so only the single notifyChanged after the loop reports the change.
			insertRef(root, nodeRef, data, false);
		}
		manager.notifyChanged(this);
	}

	public final void setMix(int mix, MixerBase<?> root) {
		// Rebinds only when the mix differs, and passes the new mix directly because mixId is
		// updated afterwards.
		if (this.mixId != mix) {
			TrackController controller = (TrackController) mainMix;
			controller.clearChildren();
			// Each sendsBound flag is refreshed, because whether sends bind depends on the mix.
			for (ChannelRef r : channelRefs) r.sendsBound = controller.apply(root.channels[r.index], mix, level, root);
			manager.notifyChanged(this);
		}
		this.mixId = mix;
	}

	public final void setLevel(int index) {
		this.level = index;
		((TrackController) mainMix).setState(index);
	}

	@Override
	public final EffectSpec getEffectFor(MixerBase w) {
		return null;
	}

	@Override
	public final boolean isAuxiliary() {return true;}

	@Override
	public final boolean hasSidechain() {return true;}

	public final boolean hasRef(int index) {
		for (ChannelRef d : channelRefs) if (d.index == index) return true;
		return false;
	}

	public final ChannelRef[] getRefs() {
		ChannelRef[] output = new ChannelRef[channelRefs.size()];
		for (int i = 0; i < output.length; i++)
			output[i] = channelRefs.get(i);
		return output;
	}

	/**
	 * Adds a reference to the track if its channel can be referenced.
	 */
	public final void bindRef(MixerBase<?> root, Track output) {
		Member b;
		// A track whose route index has no member in the channel list is ignored.
		if ((b = Member.find(root.model.channelList, output.route.index)) == null) return;
		addRef(root, output, b);
	}

	public final void addRef(MixerBase<?> root, Track output, Member data) {
		insertRef(root, output, data, true);
	}

	private void insertRef(MixerBase<?> root, Track nodeRef, Member data, boolean save) {
		ChannelRef ref = new ChannelRef(nodeRef.route.index, data);
		channelRefs.add(ref);
		ref.sendsBound = ((TrackController) mainMix).apply(nodeRef, mixId, level, root);
		// Follow the referenced track's pre sends
		MaxFloatProperty p = nodeRef.getPreSends();
		// A track without pre sends still gets a placeholder child, so positions in pre stay
		// aligned with channelRefs.
		if (p == null) p = new MaxFloatProperty();
		((AggregateMaxProperty) pre).addChild(p);
		if (save) manager.notifyChanged(this);
	}

	/** Tells the track's manager (and so its observers) that the track changed. */
	final void notifyChanged() {
		manager.notifyChanged(this);
	}

	public final void reset() {
		clearRefs();
		manager.notifyChanged(this);
	}

	/**
	 * Removes all references
	 */
	final void clearRefs() {
		((TrackController) mainMix).clearChildren();
		((AggregateMaxProperty) pre).clearChildren();
		channelRefs.clear();
	}

	public final void removeRef(int track) {
		int size = channelRefs.size();
		// Only the first matching reference is removed, and its position i keeps the controller
		// and pre in step; the sends hold only the references whose sends were bound.
		int bound = 0;
		// Example: refs A (bound), B (unbound), C (bound); removing C finds it at i = 2 with bound
		// = 1, so each send drops observer 1.
		for (int i = 0; i < size; i++) if (channelRefs.get(i).index == track) {
			((TrackController) mainMix).select(i);
			if (channelRefs.get(i).sendsBound) for (SendSlot p : mainMix.sends) ((ChannelNode) p).setIndex(bound);
			((AggregateMaxProperty) pre).removeChildAt(i);
			channelRefs.remove(i);
			manager.notifyChanged(this);
			break;
		} else if (channelRefs.get(i).sendsBound) bound++;
	}

	public final ChannelConfig snapshot() {
		ChannelConfig config = new ChannelConfig();
		config.name = this.config.nameValue.getValue();
		config.color = this.config.color.getValue();
		config.excludeZeroLevel = level;
		config.mixId = mixId;
		ChannelRef[] c = getRefs();
		for (int i = 0; i < c.length; i++)
			config.channelRefs.add(c[i].channel);
		return config;
	}
}
