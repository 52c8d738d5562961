package blob.shows;

import blob.format.Formats;
import blob.mixerapp.CoreMixerApp;
import blob.model3.Model;
import blob.observable.ObservableList;
import blob.mixer37.MixerBase;
import blob.osc.OscWriter;
import blob.paths.EventRouter;
import blob.payloads.BinaryPayload;
import blob.scene2.SceneController;
import blob.scene2.SceneNavigator;
import blob.scene2.Slot;

/**
 * The snippets of the show: 100 slots, each a {@link Group} of the sections it recalls. Loading
 * and deleting go to the mixer, which echoes the changes back.
 */
public final class SnippetBank implements SceneController
{
	public final ObservableList<Group> snippets;
	public final Selection snippetState;
	private final MixerBase<?> controller;
	
	/* Constructor */

	public SnippetBank(String snippetPath, CoreMixerApp core, EventRouter dispatcher, int recall)
	{
		super();
		this.snippets = new ObservableList<>(100);
		this.snippetState = new Selection();
		this.controller = core;
		for (int i = 0; i < 100; i++)
		{
			snippets.add(new Group(snippetPath + "snippet/" + Formats.threeDigits(i), i, core, dispatcher, recall));
		}
	}
	
	/* Public methods */
	
	/** Recalls the snippet at this index. */
	public final void load(int index)
	{
		BinaryPayload message = new BinaryPayload();
		message.data = OscWriter.encodeInt("/-action/gosnippet", index);
		controller.getController().invokeAction("sndOsc", message);
		snippetState.current.setValue(index, this);
		snippetState.defaultValue.setValue(index, this);
	}
	
	/** Deletes the snippet at this index on the mixer. */
	public final void delete(int index)
	{
		BinaryPayload message = new BinaryPayload();
		message.data = OscWriter.encodeStringInt("/delete", "snippet", index);
		controller.getController().invokeAction("sndOsc", message);
	}
	
	/* Overrides / Implementations */
	
	@Override
	public final String getTypeName()
	{
		return "Snippet";
	}
	
	@Override
	public final ObservableList<? extends Slot> getSlots()
	{
		return snippets;
	}
	
	@Override
	public final int getCount()
	{
		return snippets.size();
	}
	
	@Override
	public final Model<Integer> getStartIndexProperty()
	{
		return snippetState.current;
	}
	
	@Override
	public final Model<Integer> getEndIndexProperty()
	{
		return snippetState.defaultValue;
	}
	
	@Override
	public final Slot getSlot(int index)
	{
		return snippets.get(index);
	}
	
	/** Names are written through the snippet's own name model. */
	@Override
	public final void setName(int index, String name)
	{
		snippets.get(index).groupName.setValue(name, this);
	}
	
	@Override
	public final void addSlot(Slot slot)
	{
	}
	
	@Override
	public final void renameSlot(Slot slot, String name)
	{
		setName(slot.getIndex(), name);
	}
	
	/** As in the scene and cue banks, this recalls the snippet. */
	@Override
	public final void removeSlot(int index)
	{
		load(index);
	}
	
	/** As in the scene and cue banks, this deletes the snippet. */
	@Override
	public final void selectSlot(int index)
	{
		delete(index);
	}
	
	@Override
	public final Slot duplicateSlot(int index)
	{
		return SceneNavigator.findNext(this.snippets, index);
	}
	
	@Override
	public final Slot createSlot(int index)
	{
		return SceneNavigator.findPrevious(this.snippets, index);
	}
}
