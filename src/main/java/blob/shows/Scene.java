/*
 * Represents one scene slot with a name, notes and a safes bitmask, each bound under the scene
 * path and dispatched with the recall mode. When recall is 1, a ParamHelper feeds parsed text
 * items into itemParsed. describeSafes turns the mask into labels from SAFE_NAMES.
 */
package blob.shows;

import blob.util.StringUtils;
import blob.mixerapp.CoreMixerApp;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;
import blob.scene2.Slot;
import blob.validation.Validator;

import java.util.ArrayList;
import java.util.List;

public final class Scene implements ItemListener, Slot
{
	/**
	 * Entry i labels bit i of sceneSafes, so only these nine low bits are read.
	 */
	public static String[] SAFE_NAMES = new String[] { "", "TB", "FX", "Mix Buses", "Chan Process", "Config", "HA", "OutPatch", "Routing I/O" };
	public Model<String> sceneName, sceneNotes;
	public Model<Integer> sceneSafes;
	private final int index;
	
	/* Constructor */

	public Scene(String scenePath, int index, CoreMixerApp core, EventRouter dispatcher, int recall)
	{
		super();
		this.index = index;
		sceneName = core.adapterFactory.forString(scenePath + "/name", "", new Validator[0]);
		sceneNotes = core.adapterFactory.forString(scenePath + "/notes", "", new Validator[0]);
		sceneSafes = core.adapterFactory.forInt(scenePath + "/safes", 0);
		dispatcher.dispatch(sceneName, recall);
		dispatcher.dispatch(sceneNotes, recall);
		dispatcher.dispatch(sceneSafes, recall);
		if (recall == 1)
		{
			Scene parent = this;
			dispatcher.dispatch(new ParamHelper(scenePath, parent), 1);
		}
	}
	
	/* Public methods */
	
	@Override
	public final int getNumber()
	{
		return index;
	}
	
	@Override
	public final boolean isEnabled()
	{
		return !sceneName.getValue().isEmpty();
	}
	
	@Override
	public final int getIndex()
	{
		return index;
	}
	
	@Override
	public final Model<String> getTitleProperty()
	{
		return this.sceneName;
	}
	
	@Override
	public final String getDescription()
	{
		return this.index + " " + sceneName.getValue();
	}
	
	public final String describeSafes()
	{
		List<String> out = new ArrayList<>();
		int temp = sceneSafes.getValue();
		for (int i = 0; i < SAFE_NAMES.length; i++)
		{
			// Example: safes 20 is binary 10100, with bits 2 and 4 set, so the result is "FX|Chan
			// Process". Bits 9 and above are ignored.
			if ((temp >> i & 1) == 1)
			{
				out.add(SAFE_NAMES[i]);
			}
		}
		// A mask with none of the listed bits set yields the empty string.
		return out.isEmpty() ? "" : StringUtils.join("|", out);
	}
	
	/* Overrides / Implementations */
	
	@Override
	public final void itemParsed(int key, String arg)
	{
		switch (key)
		{
		case 1:
			sceneName.setValue(arg, null);
			break;
		case 2:
			sceneNotes.setValue(arg, null);
			break;
		case 3:
			// Safes goes through ParamHelper.parseInt, while name and notes are stored as raw
			// text.
			sceneSafes.setValue(ParamHelper.parseInt(arg), null);
			break;
		default:
			break;
		}
	}
	
	@Override
	public final String toString()
	{
		return sceneName.getValue();
	}
}
