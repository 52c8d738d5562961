/*
 * Shows up to 500 scene slots of the mixer as a read-only observable list. The constructor
 * registers four string parameters per slot: title, comment, file name and list number. Each
 * slot's list number drives whether it appears in sceneList, and the current scene number sets
 * selectedIndex. Store, rename, delete and recall each send a keyed action through the channel's
 * event router, with the scene address formed by prefixing "A" to the slot's list number.
 */
package blob.scenes4;

import blob.adapter2.DataAdapter;
import blob.dm7.addr.MixAddresses;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.observable.ObservableList;
import blob.paths.EventRouter;
import blob.scene2.BasicSlot;
import blob.scene2.SceneController;
import blob.scene2.SceneNavigator;
import blob.scene2.Slot;
import blob.settings2.ChannelKeys;
import blob.settings2.SceneKeys;
import blob.settings2.SnapKeys;
import blob.track2.MixerChannel;
import blob.validation.MaxLengthValidator;
import blob.validation.NullOption;
import blob.validation.Validator;

import java.util.ArrayList;
import java.util.List;

public final class SceneRack extends SceneNavigator implements SceneController {

	/**
	 * Holds only enabled entries, in the order their list numbers first became non-empty; each
	 * entry's index equals its position here.
	 */
	private final ObservableList<SceneEntry> sceneList = new ObservableList<>();
	/**
	 * A position in sceneList, not a scene number.
	 */
	private final Model<Integer> selectedIndex = DataAdapter.of(0);
	/**
	 * Starts at 0 and is never changed by this class.
	 */
	private final Model<Integer> sceneLimit = DataAdapter.of(0);
	private final MixerBase<?> mixer;

	public SceneRack(MixerChannel channel) {
		this.mixer = channel;

		EventRouter router = channel.getController();
		// All 500 title parameters share this one validator array, which caps titles at 20
		// characters.
		Validator[] numberValidators = {new NullOption(), new MaxLengthValidator(20)};
		List<SceneEntry> sceneParams = new ArrayList<>();

		// i is the slot number used for all four addresses and for the entry's number.
		for (int i = 0; i < 500; i++) {
			Model<String> param = channel.adapterFactory.forString(MixAddresses.sceneTitlePath(i), "", numberValidators);
			router.addHandler(param);

			SceneEntry p;
			(p = new SceneEntry(i, param)).label = channel.adapterFactory.forString(MixAddresses.sceneCommentPath(i), "", new Validator[0]);
			router.addHandler(p.label);
			p.sceneName = channel.adapterFactory.forString(MixAddresses.sceneFileNamePath(i), "", new Validator[0]);
			router.addHandler(p.sceneName);
			p.level = channel.adapterFactory.forString(MixAddresses.sceneListNumberPath(i), "", new Validator[0]);
			router.addHandler(p.level);
			sceneParams.add(p);
		}

		// Selects the listed entry whose number matches the current scene
		Model<String> sceneNumber = channel.adapterFactory.forString(MixAddresses.sceneNumberAddress(), "", new Validator[0]);
		channel.getController().addHandler(sceneNumber);
		sceneNumber.addListener((DataListener<String>) (v, detached) -> {
			for (int i = 0; i < sceneList.size(); i++) {
				if (v.equals(sceneList.get(i).level.getValue())) {
					// The first matching entry wins; if none matches, selectedIndex keeps its old
					// value.
					selectedIndex.setValue(i, detached);
					break;
				}
			}
		});

		for (SceneEntry p : sceneParams) {
			SceneEntry param = p;

			// Each entry's list number decides whether it is in sceneList.
			param.level.addListener((v, detached) -> {
				if (param.isEnabled()) {
					// The contains check stops a change from one non-empty number to another from
					// adding a duplicate; the entry keeps its position.
					if (!sceneList.contains(param)) {
						// The entry is appended, so its index is the size before adding; for
						// example, with 3 listed it gets index 3.
						int index = sceneList.size();
						param.setIndex(index);
						sceneList.add(param);
					}
				} else {
					int index;
					if ((index = sceneList.indexOf(param)) < 0) {
						// An entry that was never listed has nothing to remove.
						return;
					}

					// Indices are renumbered before removal. For example, removing position 1 from
					// entries 0..3 turns the old 2 and 3 into 1 and 2.
					renumberScenes(index);

					sceneList.remove(index);
				}
			});
		}
	}

	/**
	 * Gives consecutive indices to every entry except the one at removed, which the caller then
	 * takes out of the list.
	 */
	private void renumberScenes(int removed) {
		int index = 0;

		for (int i = 0; i < sceneList.size(); i++) {
			if (i == removed) {
				continue;
			}

			SceneEntry scene = sceneList.get(i);
			scene.setIndex(index++);
		}
	}

	@Override
	public final <T extends SceneController> T getScene(int handleType) {
		// Returns this rack for any handleType; the unchecked cast fails only where the caller
		// uses it as another type.
		return (T) this;
	}

	@Override
	public final Model<Integer> getStartIndexProperty() {
		return selectedIndex;
	}

	@Override
	public final Model<Integer> getEndIndexProperty() {
		return sceneLimit;
	}

	@Override
	public final ObservableList<? extends Slot> getSlots() {
		return sceneList;
	}

	@Override
	public final int getCount() {
		return sceneList.size();
	}

	@Override
	public final Slot getSlot(int index) {
		return sceneList.get(index);
	}

	@Override
	public final boolean isReadOnly() {
		return true;
	}

	@Override
	public final boolean isRepeatable() {
		return true;
	}

	@Override
	public final void setName(int number, String name) {
		// nop
	}

	@Override
	public final void renameSlot(Slot entry, String name) {
		// The cast throws ClassCastException for a slot that is not a SceneEntry.
		SceneEntry e = (SceneEntry) entry;
		EventRouter router = mixer.getController();

		ChannelKeys action;
		(action = new ChannelKeys()).sceneName = prefixAddress(e.level.getValue());
		action.nameKey = name;
		action.commentKey = e.label.getValue();
		// The rename keeps the entry's current comment and changes only its name.
		router.invokeAction("rc", action);
	}

	@Override
	public final void addSlot(Slot entry) {
		// A null entry stores a new scene at the next whole hundred. For example, a highest of 250
		// gives 250 / 100 + 1 = 3 and the name "3.00", and an empty list gives "1.00".
		if (entry == null) {
			int highest = 0;
			for (BasicSlot f : sceneList) {
				highest = Math.max(f.getNumber(), highest);
			}

			// Integer division and the addition happen before string concatenation, so the number
			// is whole before ".00" is appended.
			String name = highest / 100 + 1 + ".00";

			EventRouter router = mixer.getController();

			ChannelKeys action;
			(action = new ChannelKeys()).sceneName = prefixAddress(name);
			action.nameKey = "Scene";
			action.commentKey = "";
			// Both branches send "sc"; a new scene gets the fixed name "Scene" and an empty
			// comment.
			router.invokeAction("sc", action);
		} else {
			SceneEntry e = (SceneEntry) entry;
			EventRouter router = mixer.getController();

			ChannelKeys action;
			(action = new ChannelKeys()).sceneName = prefixAddress(e.level.getValue());
			// Storing an existing entry resends its own number, current title and comment.
			action.nameKey = entry.getTitleProperty().getValue();
			action.commentKey = e.label.getValue();
			router.invokeAction("sc", action);
		}
	}

	@Override
	public final void removeSlot(int index) {
		// get throws IndexOutOfBoundsException for a position outside sceneList.
		SceneEntry entry = sceneList.get(index);
		EventRouter router = mixer.getController();

		SnapKeys action;
		(action = new SnapKeys()).sceneName = prefixAddress(entry.level.getValue());
		// Deletion sends only the scene address, with no name or comment.
		router.invokeAction("lc", action);
	}

	@Override
	public final void selectSlot(int index) {
		SceneEntry entry = sceneList.get(index);
		EventRouter router = mixer.getController();

		SceneKeys action;
		(action = new SceneKeys()).dKey = "SceneUA";
		// Recall uses the entry's file name, not its list number.
		action.faderKey = entry.sceneName.getValue();
		router.invokeAction("df", action);
	}

	@Override
	public final Slot duplicateSlot(int index) {
		return SceneNavigator.findNext(sceneList, index);
	}

	@Override
	public final Slot createSlot(int index) {
		return SceneNavigator.findPrevious(sceneList, index);
	}

	private static String prefixAddress(String s) {
		// For example, "3.00" becomes "A3.00".
		return "A" + s;
	}

	/**
	 * Its three extra parameters are assigned by SceneRack right after construction and are null
	 * until then.
	 */
	public static final class SceneEntry extends BasicSlot {

		Model<String> label;
		Model<String> sceneName;
		Model<String> level;

		public SceneEntry(int number, Model<String> nameProperty) {
			super(number, nameProperty);
		}

		public final void setIndex(int index) {
			// Sets the inherited index field, which SceneRack keeps equal to the entry's position
			// in sceneList.
			this.index = index;
		}

		/**
		 * For example, "12.05" becomes 1205; rounding absorbs float error, and parseFloat throws
		 * NumberFormatException on a non-numeric value.
		 */
		@Override
		public final int getNumber() {
			// scene number l.mm as the integer lmm
			return Math.round(100 * Float.parseFloat(level.getValue()));
		}

		@Override
		public final String getDescription() {
			return level.getValue();
		}

		@Override
		public final boolean isEnabled() {
			// An entry counts as enabled exactly when its list number is non-empty.
			if (!level.getValue().isEmpty()) {
				return true;
			}
			return false;
		}
	}
}
