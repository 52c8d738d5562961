/*
 * Sets up surround panning of every channel's sends to a front bus and a back bus chosen by
 * RouteSettings. For each channel with level and gain on both sends, a PanLevels is built over
 * those four models, and its x/y models are published as a "surroundPan" child node. clearSends
 * unbinds those and drops the listeners on link-enabled models. Settings apply at once when the
 * event queue is connected; otherwise they are stored and applied by onStateChanged on first
 * connect or reconnect. Router notifications and link toggles queue a clear-and-relink task on the
 * event bus.
 */
package blob.surround;

import blob.events.EventDispatcher;
import blob.choice.Holder;
import blob.connstate.ConnectReason;
import blob.connstate.StateListener;
import blob.connstate.TopState;
import blob.connstate.TransitionPair;
import blob.devson.DevsonException;
import blob.mixer37.MixerBase;
import blob.mixer14.ChannelList;
import blob.mixer34.DataModelNode;
import blob.mixer34.Key;
import blob.mixservice.ServiceContext;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.track.Track;
import blob.member.Member;
import blob.controls3.ChannelBase;
import blob.controls3.MixerControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Links direct send pan and level to a bus. For this to work, the destination channels
 * must be stereo.
 */
public final class SurroundPanner
		implements StateListener, EventDispatcher.Callback, DataListener {
	/**
	 * Keys for the published x and y models; PanLinker looks up bindings by these same keys.
	 */
	public static final Key<Float> panX = Key.ofFloat("x"), panY = Key.ofFloat("y");

	private final MixerBase<?> host;
	private final ServiceContext session;
	private RouteSettings settings = new RouteSettings();

	/**
	 * Link-enabled models watched by isStereo; a change to any of them makes dataChanged relink.
	 */
	private final List<Model<Boolean>> pendingListeners = new ArrayList<>();
	private final List<PanLevels> activeSends = new ArrayList<>();

	public SurroundPanner(MixerBase<?> host) {
		this.host = host;
		session = host.session;
		session.getRouter().notifyRemovedCallback(1, this);
		session.getEventQueue().addListener(this);
	}

	public final void unbind() {
		session.getRouter().notifyAddedCallback(1, this);
		session.getEventQueue().removeListener(this);
	}

	/**
	 * Applies route.
	 *
	 * @param v settings to apply
	 */
	public final void applySettings(RouteSettings v) throws DevsonException, Member.NotFoundException, Member.InvalidException {
		// Disabled or incomplete settings always tear down the sends and are stored, even when
		// equal to the current ones.
		if (!v.enabled || !v.valid()) {
			clearSends();
			settings = v;
			return;
		}
		if (v.equals(settings)) return;
		// Existing sends are cleared first only if the old settings were enabled.
		if (settings.enabled) clearSends();
		if (session.getEventQueue().state.top == TopState.CONNECTED) {
			mixSends(v);
		} else {
			// Stored without linking; onStateChanged links them once the queue connects.
			settings = v;
		}
	}

	private void mixSends(RouteSettings v) throws DevsonException, Member.NotFoundException, Member.InvalidException {
		if (!v.valid()) throw new DevsonException();
		ChannelList channels = host.model.channelList;
		Track front = v.front.resolve(channels, host);
		Track back = v.back.resolve(channels, host);

		Holder<MixerControl>[] slots = host.slots;
		Holder<MixerControl> s1 = findChannel(front, slots);
		Holder<MixerControl> s2 = findChannel(back, slots);
		if (s1 == null) throw new DevsonException(front + " is not a mix target");
		if (s2 == null) throw new DevsonException(back + " is not a mix target");

		// Linking errors are swallowed so settings still becomes v. Errors from resolving members
		// or finding slots above still propagate and leave settings unchanged.
		try {
			linkChannels(s1, s2);
		} catch (DevsonException e) {
			// the settings are kept even if linking failed
		}

		settings = v;
	}

	private void clearSends() {
		for (PanLevels node : activeSends) {
			node.channel.unbind();
		}
		activeSends.clear();

		for (Model<Boolean> model : pendingListeners) {
			model.removeListener(this);
		}
		pendingListeners.clear();

		for (Track track : host.channels) {
			track.host.setParam("surroundPan", true);
		}
	}

	private void linkChannels(Holder<MixerControl> f, Holder<MixerControl> b) throws DevsonException {
		Track t1 = (Track) f.get();
		// isStereo may register a link listener before a later check throws; that listener stays
		// in pendingListeners until the next clearSends.
		if (!isStereo(t1)) throw new DevsonException(t1 + " is not stereo");
		Track t2 = (Track) b.get();
		if (!isStereo(t2)) throw new DevsonException(t2 + " is not stereo");
		if (t1 == t2) {
			throw new DevsonException("Must be different channels");
		}

		for (Track chan : host.channels) {
			ChannelBase ch1 = host.getSlotLink(chan, f.index);
			ChannelBase ch2 = host.getSlotLink(chan, b.index);
			// A channel missing any of the four send models is skipped silently; only the case
			// where every channel is skipped throws below.
			if (ch1.level == null || ch1.gain == null
					|| ch2.gain == null || ch2.level == null) {
				continue;
			}

			var proxy = new PanLevels.LinkedChannel(chan, ch1.gain, ch1.level, ch2.gain, ch2.level);
			PanLevels levels = new PanLevels(proxy);
			activeSends.add(levels);

			DataModelNode pan = new DataModelNode();
			var properties = pan.getProperties();
			properties.key = "surroundPan";
			var enabledProperties = properties.setEnabled(false);
			enabledProperties.category = 18;
			enabledProperties.name = "Surround Pan";
			pan.setParam(panX, levels.xParam).name = "X";
			pan.setParam(panY, levels.yParam).name = "Y";

			chan.host.addChild(pan, true);
		}

		if (activeSends.isEmpty()) {
			throw new DevsonException("No pan or level for sends to busses. " +
					"Make sure they are correctly linked");
		}
	}

	private boolean isStereo(Track t) {
		// A track counts as stereo if its route is enabled or it has a link. In the link case, the
		// link's enabled model is watched so toggling it relinks.
		if (t.route.enabled) return true;
		if (t.link != null) {
			Model<Boolean> model = t.link.enabled;
			pendingListeners.add(model);
			model.addListener(this);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final void notifyAdded(int type, Object child, Object transaction) {
		scheduleReapply();
	}

	@Override
	public final void onStateChanged(TransitionPair change, Object reenter) {
		ConnectReason reason = change.resolveEvent();
		// Only first connect and reconnect reapply, and errors leave the sends as they are.
		if (reason != ConnectReason.RE_CONNECTED && reason != ConnectReason.FIRST_CONNECT) return;
		if (!settings.enabled) return;
		try {
			mixSends(settings);
		} catch (Member.NotFoundException | Member.InvalidException | DevsonException ignored) {
		}
	}

	private void scheduleReapply() {
		// Queued rather than run inline, and it clears before relinking so old PanLevels are
		// unbound before new ones are built.
		if (!settings.enabled) return;
		// relink the sends later on the event bus
		host.session.getEventBus().offerTask(() -> {
			clearSends();

			try {
				mixSends(settings);
			} catch (Member.NotFoundException | Member.InvalidException | DevsonException ignored) {
			}
		});
	}

	/**
	 * Linear search by identity; returns the first slot holding the track, or null.
	 */
	private static Holder<MixerControl> findChannel(Track track, Holder<MixerControl>[] slots) {
		for (Holder<MixerControl> slot : slots) {
			if (slot.get() == track) {
				return slot;
			}
		}
		return null;
	}

	@Override
	public final void dataChanged(Object newVal, Object reenter) {
		scheduleReapply();
	}
}
