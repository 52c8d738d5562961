/*
 * Exposes the cue list as a read-only, repeatable scene navigator with a single scene. Seven
 * parameters at offsets 0 to 6 from Preset.paramBase(4013) are created and registered with the
 * root's event router, and cueList is split on '|' into BasicSlot entries by DelimitedListBinding.
 * Slot operations write an index into selectedCue, then a command string or a 1-then-0 pulse.
 */
package blob.cuelist;

import blob.base2.DelimitedListBinding;
import blob.base2.DelimitedListBinding.ElementConverter;
import blob.busmixer.SceneBase;
import blob.model3.Model;
import blob.observable.ObservableList;
import blob.paths.EventRouter;
import blob.preset.Preset;
import blob.scene2.BasicSlot;
import blob.scene2.SceneController;
import blob.scene2.SceneNavigator;
import blob.scene2.Slot;
import blob.validation.Validator;

public final class CueModule extends SceneNavigator implements SceneController
{
	public Model<String>    cueList, cueLabel;
	public Model<Integer>   armedState, mutedState;
	private final Model<Integer> cueIndex;
	private final Model<String>  cueDescription;

	private final Model<Integer> selectedCue;

	final ObservableList<BasicSlot> cues = new ObservableList<>();

	public CueModule(SceneBase root)
	{
		EventRouter router = root.getController();

		int key = Preset.paramBase(4013);

		// Offsets from key: 0 selected cue, 1 cue list, 2 label or command, 3 armed, 4 muted, 5
		// description, 6 start index.
		this.selectedCue = root.adapterFactory.forInt(Preset.format(key, 0), 0);
		router.addHandler(this.selectedCue);

		this.cueList = root.adapterFactory.forString(Preset.format(key, 1), "", new Validator[0]);
		router.addHandler(this.cueList);

		this.cueLabel = root.adapterFactory.forString(Preset.format(key, 2), "", new Validator[0]);
		router.addHandler(this.cueLabel);

		this.armedState = root.adapterFactory.forInt(Preset.format(key, 3), 0);
		router.addHandler(this.armedState);

		this.mutedState = root.adapterFactory.forInt(Preset.format(key, 4), 0);
		router.addHandler(this.mutedState);

		this.cueDescription = root.adapterFactory.forString(Preset.format(key, 5), "", new Validator[0]);
		router.addHandler(this.cueDescription);

		this.cueIndex = root.adapterFactory.forInt(Preset.format(key, 6), 0);
		router.addHandler(this.cueIndex);

		this.cueLabel.addListener((action, val) -> {});

		// keeps the cue slots in step with the '|'-separated cue list
		new DelimitedListBinding<>(this.cueList, this.cues, "\\|", new ElementConverter()
		{
			// The index is the number of cues held at creation, so a slot built while the list
			// holds two gets index 2.
			private BasicSlot createSlot(String name)
			{
				final BasicSlot s = new BasicSlot(CueModule.this.cues.size());
				s.nameProperty.setValue(name, null);
				return s;
			}

			private BasicSlot applyName(BasicSlot slot, String newString)
			{
				slot.nameProperty.setValue(newString, null);
				return slot;
			}

			// Changed entries keep their slot object and index; only the name is replaced.
			@Override
			public final Object updateElement(Object target, String newString) {return applyName((BasicSlot) target, newString);}

			@Override
			public final Object fromText(String newString) {return createSlot(newString);}
		});
	}

	@Override
	public final <T extends SceneController> T getScene(int sceneNumber) {return (T) this;}

	@Override
	public final String getTypeName() {return "Cue";}

	@Override
	public final boolean isReadOnly() {return true;}

	@Override
	public final boolean isRepeatable() {return true;}

	/**
	 * The start index comes from offset 6 and the end index from the selected cue at offset 0.
	 */
	@Override
	public final Model<Integer> getStartIndexProperty() {return this.cueIndex;}

	@Override
	public final Model<Integer> getEndIndexProperty() {return this.selectedCue;}

	@Override
	public final ObservableList<? extends Slot> getSlots() {return this.cues;}

	@Override
	public final int getCount() {return this.cues.size();}

	@Override
	public final Slot getSlot(int index) {return this.cues.get(index);}

	@Override
	public final void setName(int index, String name) {}

	@Override
	public final void renameSlot(Slot slot, String newName)
	{
		// Writes the slot's index, then the new name, both tagged with this module as the source.
		this.selectedCue.setValue(slot.getIndex(), this);
		this.cueDescription.setValue(newName, this);
	}

	@Override
	public final void addSlot(Slot slot)
	{
		// A null slot pulses mutedState; otherwise the slot is selected and the string
		// "UpdateSelectedSnapshot" is written to cueLabel.
		if(slot == null)
		{
			// pulse the value
			this.mutedState.setValue(1, this);
			this.mutedState.setValue(0, this);
		}
		else
		{
			this.selectedCue.setValue(slot.getIndex(), this);
			this.cueLabel.setValue("UpdateSelectedSnapshot", this);
		}
	}

	@Override
	public final void removeSlot(int i)
	{
		// Selects index i and pulses armedState from 1 back to 0.
		this.selectedCue.setValue(i, this);
		this.armedState.setValue(1, this);
		this.armedState.setValue(0, this);
	}

	@Override
	public final void selectSlot(int i)
	{
		// Writes the string "DeleteSelectedCue" to cueLabel after setting the index.
		this.selectedCue.setValue(i, this);
		this.cueLabel.setValue("DeleteSelectedCue", this);
	}

	/**
	 * Both use SceneNavigator lookups over the cue list: findNext here and findPrevious in
	 * createSlot.
	 */
	@Override
	public final Slot duplicateSlot(int baseSlot) {return findNext(this.cues, baseSlot);}

	@Override
	public final Slot createSlot(int size) {return findPrevious(this.cues, size);}
}
