/*
 * Owns 500 Cue slots, each bound under cuePath + "cue/" + the index from Formats.threeDigits.
 * Implements SceneController by turning slot actions into OSC messages sent through the
 * controller's "sndOsc" action. The Selection holds two index models, current starting at -1 and
 * defaultValue at 0, which removeSlot updates together. addSlot and renameSlot do nothing.
 */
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

public final class CueBank implements SceneController
{
	public final ObservableList<Cue> cues;
	public final Selection cueState;
	private final MixerBase<?> controller;
	
	/* Constructor */

	public CueBank(String cuePath, CoreMixerApp core, EventRouter dispatcher, int recall)
	{
		super();
		this.cues = new ObservableList<>(500);
		this.cueState = new Selection();
		this.controller = core;
		for (int i = 0; i < 500; i++)
		{
			this.cues.add(new Cue(cuePath + "cue/" + Formats.threeDigits(i), i, core, dispatcher, recall));
		}
	}
	
	/* Public methods */
	
	@Override
	public final String getTypeName()
	{
		return "Cue";
	}
	
	@Override
	public final Slot getSlot(int index)
	{
		return cues.get(index);
	}
	
	@Override
	public final void setName(int index, String name)
	{
		BinaryPayload message = new BinaryPayload();
		OscWriter sout;
		sout = new OscWriter();
		// The message carries three arguments in order: the literal "cue", the slot index and the
		// new name.
		sout.begin("/add", 3);
		sout.addString("cue");
		sout.addInt(index);
		sout.addString(name);
		message.data = sout.finish();
		controller.getController().invokeAction("sndOsc", message);
	}
	
	@Override
	public final void addSlot(Slot slot)
	{}
	
	@Override
	public final void renameSlot(Slot slot, String name)
	{}
	
	@Override
	public final void removeSlot(int index)
	{
		BinaryPayload message = new BinaryPayload();
		// Sends "/-action/gocue" with the index, then moves both selection models to that index
		// with this as source.
		message.data = OscWriter.encodeInt("/-action/gocue", index);
		controller.getController().invokeAction("sndOsc", message);
		cueState.current.setValue(index, this);
		cueState.defaultValue.setValue(index, this);
	}
	
	@Override
	public final void selectSlot(int index)
	{
		BinaryPayload message = new BinaryPayload();
		// Sends "/delete" with "cue" and the index, and leaves the selection models untouched.
		message.data = OscWriter.encodeStringInt("/delete", "cue", index);
		controller.getController().invokeAction("sndOsc", message);
	}
	
	@Override
	public final Model<Integer> getStartIndexProperty()
	{
		return cueState.current;
	}
	
	@Override
	public final Model<Integer> getEndIndexProperty()
	{
		return cueState.defaultValue;
	}
	
	@Override
	public final ObservableList<? extends Slot> getSlots()
	{
		return this.cues;
	}
	
	@Override
	public final int getCount()
	{
		return cues.size();
	}
	
	@Override
	public final Slot duplicateSlot(int index)
	{
		// Delegates to SceneNavigator.findNext on the cue list; createSlot below uses findPrevious
		// the same way.
		return SceneNavigator.findNext(this.cues, index);
	}
	
	@Override
	public final Slot createSlot(int index)
	{
		return SceneNavigator.findPrevious(this.cues, index);
	}
}
