/*
 * Owns 100 Scene slots bound under scnPath + "scene/" + the index from Formats.threeDigits, and
 * implements SceneController over them. removeSlot and selectSlot send OSC messages through the
 * controller's "sndOsc" action, while setName, addSlot and renameSlot do nothing. The start and
 * end index properties come from a Selection, with current starting at -1 and defaultValue at 0.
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

public final class SceneBank implements SceneController
{
	public final ObservableList<Scene> scenes;
	public final Selection sceneState;
	private final MixerBase<?> controller;
	
	/* Constructor */

	public SceneBank(String scnPath, CoreMixerApp core, EventRouter dispatcher, int recall)
	{
		super();
		this.scenes = new ObservableList<>(100);
		this.sceneState = new Selection();
		this.controller = core;
		for (int i = 0; i < 100; i++)
		{
			scenes.add(new Scene(scnPath + "scene/" + Formats.threeDigits(i), i, core, dispatcher, recall));
		}
	}
	
	/* Overrides / Implementations */
	
	@Override
	public final ObservableList<? extends Slot> getSlots()
	{
		return scenes;
	}
	
	@Override
	public final int getCount()
	{
		return scenes.size();
	}
	
	@Override
	public final Model<Integer> getStartIndexProperty()
	{
		return sceneState.current;
	}
	
	@Override
	public final Model<Integer> getEndIndexProperty()
	{
		return sceneState.defaultValue;
	}
	
	@Override
	public final Slot getSlot(int index)
	{
		return scenes.get(index);
	}
	
	@Override
	public final void setName(int index, String name)
	{
	}
	
	@Override
	public final void addSlot(Slot slot)
	{
	}
	
	@Override
	public final void renameSlot(Slot slot, String name)
	{
	}
	
	@Override
	public final void removeSlot(int index)
	{
		BinaryPayload message = new BinaryPayload();
		// Sends "/-action/goscene" with the index, then sets both selection models to it with this
		// as source, so the start and end index properties agree afterwards.
		message.data = OscWriter.encodeInt("/-action/goscene", index);
		controller.getController().invokeAction("sndOsc", message);
		sceneState.current.setValue(index, this);
		sceneState.defaultValue.setValue(index, this);
	}
	
	@Override
	public final void selectSlot(int index)
	{
		BinaryPayload message = new BinaryPayload();
		// Sends "/delete" with "scene" and the index, and changes no local model.
		message.data = OscWriter.encodeStringInt("/delete", "scene", index);
		controller.getController().invokeAction("sndOsc", message);
	}
	
	@Override
	public final Slot duplicateSlot(int index)
	{
		// findNext here and findPrevious in createSlot both run on the same scene list from the
		// given index.
		return SceneNavigator.findNext(this.scenes, index);
	}
	
	@Override
	public final Slot createSlot(int index)
	{
		return SceneNavigator.findPrevious(this.scenes, index);
	}
}
