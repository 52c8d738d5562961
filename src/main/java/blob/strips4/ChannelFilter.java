/*
 * Groups tracks under a numbered strip and, while active, keeps them in step by linking the first
 * selected track to each other selected track with a SurroundLinker. Selection changes rebuild the
 * links only while the strip is active. refresh reselects the unowned tracks in the given channel
 * blocks whose binding index equals this strip's index, then restores the earlier active state. As
 * an ItemFilter, it lets a path through when any enabled entry's filter keeps it. SendItemFilter
 * turns a send index into a flat position across routes and passes only that send's on or level
 * parameter.
 */
package blob.strips4;

import blob.trackpanels.ValueBinding;
import blob.mixer14.Channel;
import blob.mixer14.Segment;
import blob.link4.BindingManager;
import blob.link4.SurroundLinker;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.mixer13.ParamKeys;
import blob.mixer34.PathUtil;
import blob.track.ItemFilter;
import blob.track.Track;
import blob.nodes2.Node2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChannelFilter implements ItemFilter {

	/**
	 * Filled by subclasses. An empty list, or one whose entries are all disabled, makes
	 * excludeItem exclude every path.
	 */
	public final List<FilterEntry> entries = new ArrayList<>();

	public final int index;

	/**
	 * Ordered, and index 0 is the parent that every link follows. select does not reject
	 * duplicates, so callers check isSelected first.
	 */
	protected final List<Track> selected = new ArrayList<>();
	/**
	 * Links currently running. They are stopped and cleared by rebuild, deactivate and
	 * clearPending.
	 */
	protected final List<SurroundLinker> pending = new ArrayList<>();
	protected final MixerBase<?> model;
	protected final Channel[] channels;

	protected boolean active = false;

	public ChannelFilter(int index, MixerBase<?> model, Channel[] channels) {
		this.index = index; // 1-9
		this.model = model;
		this.channels = channels;
	}

	public final void activate() {
		active = true;
		rebuild();
	}

	public final void deactivate() {
		active = false;
		for (SurroundLinker entry : pending) {
			entry.stop();
		}
		pending.clear();
	}

	public final void refresh() {
		// deactivate clears active, so the earlier state is captured first and reactivation
		// happens only if the strip was running.
		boolean running = active;
		deactivate();
		clearPending();
		for (Channel channel : channels) {
			for (Track track : model.channelsInBlock(channel)) {
				ValueBinding linker;
				if ((linker = bindingOf(track)) != null) {
					// Tracks whose binding has an owner are never selected here.
					if (linker.getOwner() != null) {
						continue;
					}
					if (index == linker.index.getValue()) {
						select(track);
					}
				}
			}
		}
		if (running) {
			activate();
		}
	}

	protected ValueBinding bindingOf(Track track) {
		// A null link casts to null, which refresh skips; a link of another type would throw
		// ClassCastException.
		return (ValueBinding) track.link;
	}

	public final boolean isSelected(Track track) {
		return selected.contains(track);
	}

	public final void select(Track track) {
		selected.add(track);
		if (active) {
			rebuild();
		}
	}

	public final void deselect(Track track) {
		selected.remove(track);
		if (active) {
			rebuild();
		}
	}

	private void clearPending() {
		for (SurroundLinker entry : pending) {
			entry.stop();
		}
		pending.clear();
		// Also empties the selection, so refresh rebuilds it from scratch from the current binding
		// indices.
		selected.clear();
	}

	public final boolean matchesChannel(Track track) {
		for (Channel channel : channels) {
			if (channel.containsIndex(track.route.index)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Updates the sync links.
	 */
	public final void rebuild() {
		if (!active) {
			return;
		}
		for (SurroundLinker link : pending) {
			link.stop();
		}
		pending.clear();
		// Fewer than two tracks leave nothing to link. With tracks A, B and C selected, two links
		// are built, A to B and A to C, each with the fixed options set below.
		if (selected.size() < 2) {
			return;
		}
		Track parent, child;
		parent = selected.get(0);
		for (int i = 1; i < selected.size(); i++) {
			child = selected.get(i);

			SurroundLinker link = new SurroundLinker(model, parent, child, new BindingManager(), this);
			link.withMode(1);
			link.withDirection(false, false);
			link.withRelative(false);
			link.withSmooth();
			link.start(true);
			pending.add(link);
		}
	}

	@Override
	public boolean excludeItem(String path, Node2 node) {
		// For example, with Gate and EQ enabled, "gate.threshold" is kept because the Gate filter
		// returns false for it; a path that no enabled filter keeps is excluded.
		for (FilterEntry entry : entries) {
			if (!entry.enabled.getValue()) {
				continue;
			}
			if (!entry.filter.excludeItem(path, node)) {
				return false;
			}
		}
		return true;
	}

	public static final class FilterEntry {

		public final String label;
		public final Model<Boolean> enabled;
		public final ItemFilter filter;

		public FilterEntry(String label, Model<Boolean> enabled, ItemFilter filter) {
			this.label = label;
			this.enabled = enabled;
			this.filter = filter;
		}

	}

	public static final class SendItemFilter implements ItemFilter {

		private final int sendIndex;
		private final Model<Boolean> onModel, levelModel;

		public SendItemFilter(Channel source, Channel dest, int index,
				Model<Boolean> on,
				Model<Boolean> level) {
			this.onModel = on;
			this.levelModel = level;

			// Adds the lengths of the route targets that precede dest, giving a flat send
			// position. With the yamaha-dm routes of mix(6), FX send(2) and matrix(2), FX index 1
			// becomes 6 + 1 = 7. If dest is not among the routes, every length is added.
			Iterator<Segment> segments = source.routes.iterator();
			Segment seg;
			while (segments.hasNext()) {
				seg = segments.next();
				if (seg.channel == dest) {
					break;
				}
				index += seg.channel.length;
			}
			this.sendIndex = index;
		}

		@Override
		public final boolean excludeItem(String path, Node2 node) {
			// The prefix is the joined mix, sends and position keys plus a dot. A model that is
			// false never lets its parameter through.
			String base = PathUtil.join(ParamKeys.mix, "sends", sendIndex) + ".";
			if (onModel.getValue() && path.startsWith(base + ParamKeys.on)) {
				return false;
			}
			if (levelModel.getValue() && path.startsWith(base + ParamKeys.level)) {
				return false;
			}
			return true;
		}
	}
}
