/*
 * Exposes the console's snapshot list as a scene navigator and menu provider. Within this class,
 * entries changes only in applyState and addEntry. Renaming, adding, removing and selecting
 * instead send "rSnp", "oSnp", "lSnp" and "dSnp" actions through the node's controller. The object
 * listens to its own entries list so that indexes are renumbered after inserts and removals. It
 * also owns one boolean show toggle per channel position plus one extra. These are split into
 * per-channel blocks for getBindings, and the extra one backs the "All" menu toggle.
 */
package blob.console10;

import static blob.adapter2.DataAdapter.of;
import static blob.adapter2.DataAdapter.ofString;

import blob.mixer37.MixerBase;
import blob.menu4.ControlBinding;
import blob.menu4.LabeledToggle;
import blob.menu4.MenuItem;
import blob.menu4.MenuProvider;
import blob.mixer14.Channel;
import blob.model3.ListChangeListener;
import blob.model3.Model;
import blob.model3.ObservableList;
import blob.node.BaseNode;
import blob.records.BinaryRecord;
import blob.scene2.SceneController;
import blob.scene2.SceneNavigator;
import blob.scene2.Slot;
import blob.showfile.ShowFileReader;
import blob.track.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SnapshotController extends SceneNavigator
	implements ListChangeListener, SceneController, MenuProvider
{
	/**
	 * A slot whose index is package-visible and mutable so reindex can rewrite it; its label
	 * starts as an empty string and isEnabled is always true.
	 */
	public static final class SnapshotEntry implements Slot {
		int index;
		public final Model<String> label;

		public SnapshotEntry(int index) {
			this.index = index;
			label = ofString("");
		}

		@Override
		public int getIndex() { return index; }

		@Override
		public Model<String> getTitleProperty() { return label; }

		/**
		 * Joins index and label with one space, e.g. index 3 and label "Verse" give "3 Verse".
		 */
		@Override
		public String getDescription() { return index + " " + label.getValue(); }

		@Override
		public boolean isEnabled() { return true; }
	}

	public final blob.observable.ObservableList<SnapshotEntry> entries;
	public final Model<Integer> selectedIndex;
	private final Model<Integer> baseIndex;
	private final MixerBase<?> context;
	/**
	 * Maps a channel type's number to its block of showToggles; the blocks are subList views, so
	 * each element is the same Model object held in showToggles.
	 */
	private Map<Integer, List<Model<Boolean>>> showFlags;
	private Model<Boolean> extraShow;
	List<Model<Boolean>> showToggles;
	private String name;

	public SnapshotController(BaseNode context) {
		entries = new blob.observable.ObservableList<>();
		baseIndex = of(0);

		this.context = context;
		selectedIndex = context.adapterFactory.forInt("/cfg/8", 0);
		context.getController().addHandler(selectedIndex);

		entries.addChangeListener(this);

		showFlags = new HashMap<>();
		showToggles = new ArrayList<>();
		// Creates totalWidth() + 1 toggles at "/show/1" onward, so list position i uses path i +
		// 1; the one past the channel blocks becomes extraShow.
		for (int i = 0, c = context.model.totalWidth() + 1; i < c; ++i) {
			Model<Boolean> show = context.adapterFactory.forBoolean("/show/" + (i + 1), false);
			context.getController().addHandler(show);
			showToggles.add(show);
		}

		Channel[] channels = {context.model.inputType, context.model.auxType, context.model.fxReturnType
				, context.model.mixType, context.model.groupType, context.model.fxSendType
				, context.model.matrixType, context.model.mainType, context.model.dcaType};
		// Carves consecutive blocks in the fixed order above, skipping zero-length types. For
		// example, lengths 32, 8 and 0 give blocks 0–31 and 32–39, leave the third type unmapped
		// and end with i at 40. The lengths must sum to at most totalWidth, or showToggles.get(i)
		// throws IndexOutOfBoundsException.
		int i = 0;
		for (Channel channel : channels) {
			if (channel.length != 0) {
				showFlags.put(channel.number, showToggles.subList(i, i + channel.length));
				i += channel.length;
			}
		}
		// The toggle right after the last block; getMenuItems binds it to the "All" entry.
		extraShow = showToggles.get(i);
	}

	public void applyState(ShowFileReader.Show show) {
		name = show.title;
		// Detaching first stops onItemRemoved and onItemAdded from renumbering on every clear and
		// add; the entries are built with their final indexes anyway, Init at 0 and cue i at i +
		// 1.
		entries.removeChangeListener(this);
		entries.clear();

		SnapshotEntry entry = new SnapshotEntry(0);
		entry.label.setValue("Init", null);
		entries.add(entry);
		for (int i = 0; i < show.cueNames.size(); ++i) {
			entry = new SnapshotEntry(i + 1);
			entry.label.setValue(show.cueNames.get(i), null);
			entries.add(entry);
		}
		entries.addChangeListener(this);

		// show.flags must hold at least showToggles.size() values, in the same order as the
		// "/show/" paths.
		for (int i = 0; i < showToggles.size(); ++i) {
			showToggles.get(i).setValue(show.flags[i], null);
		}
	}

	@Override
	public MenuProvider getMenuProvider() { return this; }

	@Override
	public boolean isRepeatable() { return true; }

	@Override @SuppressWarnings("unchecked")
	public <T extends SceneController> T getScene(int index) { return (T) this; }

	@Override
	public String getTypeName() { return "Snapshot"; }

	@Override
	public Model<Integer> getStartIndexProperty() { return selectedIndex; }

	@Override
	public Model<Integer> getEndIndexProperty() { return baseIndex; }

	@Override
	public blob.observable.ObservableList<? extends Slot> getSlots() { return entries; }

	@Override
	public int getCount() { return entries.size(); }

	@Override
	public Slot getSlot(int index) { return entries.get(index); }

	@Override
	public boolean isReadOnly() { return true; }

	@Override
	public void setName(int index, String value) { }

	@Override
	public void renameSlot(Slot slot, String name) {
		sendRename(slot.getIndex(), name);
	}

	@Override
	public void addSlot(Slot slot) {
		// Without a slot the index defaults to one past the last entry, e.g. 4 with Init plus
		// three cues. Only the action is sent; entries is untouched here, and selectedIndex moves
		// to the sent index.
		int index = entries.size();
		if (slot != null) {
			index = slot.getIndex();
		}
		BinaryRecord msg = new BinaryRecord();
		msg.index = index;
		context.getController().invokeAction("oSnp", msg);
		selectedIndex.setValue(index, null);
	}

	private void sendRename(int index, String name) {
		BinaryRecord msg = new BinaryRecord();
		msg.index = index;
		msg.name = name;
		context.getController().invokeAction("rSnp", msg);
	}

	@Override
	public void removeSlot(int index) {
		BinaryRecord msg = new BinaryRecord();
		msg.index = index;
		context.getController().invokeAction("lSnp", msg);
	}

	@Override
	public void selectSlot(int index) {
		// Indexes 0 and below send nothing, so the Init entry at 0 is never sent in a "dSnp"
		// request.
		if (index <= 0)
			return;
		BinaryRecord msg = new BinaryRecord();
		msg.index = index;
		context.getController().invokeAction("dSnp", msg);
	}

	@Override
	public Slot duplicateSlot(int after) {
		return findNext(entries, after);
	}

	@Override
	public Slot createSlot(int before) {
		return findPrevious(entries, before);
	}

	/**
	 * Scans linearly and returns early if an entry already has this index, so repeated calls add
	 * no duplicates; the append fires onItemAdded.
	 */
	public void addEntry(int index) {
		for (SnapshotEntry entry : entries) {
			if (entry.getIndex() == index) return;
		}
		entries.add(new SnapshotEntry(index));
	}

	/**
	 * Sets each entry's index to its list position from i to the end, e.g. after removing position
	 * 2 of five entries, the entries that held 3 and 4 become 2 and 3.
	 */
	private void reindex(int i) {
		while (i < entries.size()) {
			SnapshotEntry e = entries.get(i);
			e.index = i;
			++i;
		}
	}

	@Override
	public ControlBinding[] getBindings() {
		// Pairs the n-th track of each channel block with the n-th toggle in that channel's
		// showFlags block, giving one binding per track.
		List<Channel> channels = context.model.allChannels();
		List<ControlBinding> ctrl = new ArrayList<>();
		for (Channel bus : channels) {
			List<Model<Boolean>> flags = showFlags.get(bus.number);
			int i = 0;
			for (Track track : context.channelsInBlock(bus)) {
				ctrl.add(new ControlBinding(track, flags.get(i++)));
			}
		}
		return ctrl.toArray(new ControlBinding[0]);
	}

	@Override
	public MenuItem[] getMenuItems() {
		return new MenuItem[] {
			new MenuItem("Routing")
				.addEntry(new LabeledToggle("All", extraShow))
		};
	}

	@Override
	public void onItemChanged(Object before, Object after, ObservableList origin, int index) {
		SnapshotEntry be = (SnapshotEntry) before, ae = (SnapshotEntry) after;

	}

	@Override
	public void onItemRemoved(Object item, ObservableList origin, int index, int cause) {
		SnapshotEntry be = (SnapshotEntry) item;
		// Entries after the removed position shift down, so they are renumbered from there.
		reindex(index);
	}

	@Override
	public boolean onItemAdded(Object item, ObservableList origin, int index, int cause) {
		SnapshotEntry ae = (SnapshotEntry) item;
		// Renumbers from the insert position onward, since later entries move up by one.
		reindex(index);

		return false;
	}
}
