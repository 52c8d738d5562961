/*
 * Represents one group slot: a name plus four integer fields (eventtyp, channels, auxbuses,
 * maingrps), each bound under the group path and dispatched with the recall mode. A group counts
 * as enabled once its name is non-empty. reset and selectAll overwrite the four fields together.
 * When recall is 1, a ParamHelper feeds parsed text items into itemParsed.
 */
package blob.shows;

import blob.mixerapp.CoreMixerApp;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;
import blob.scene2.Slot;
import blob.validation.Validator;

public final class Group implements ItemListener, Slot
{
	public static final String[] CHANNEL_SECTIONS = new String[]
	{ "Preamp", "Config", "PEQ", "Gate/Dyn", "Insert", "Groups", "Fader/Pan", "Mute", "Send 1-8", "Send 9-12", "Send 13-16", "Send M/C", "Send Mtx" };
	public static final String[] AUX_SECTIONS = new String[] { "Monitor", "Talkback", "Routing", "Out Patch", "User In", "User Out" };
	public Model<String> groupName;
	public Model<Integer> eventType, channels, auxBuses, mainGroups;
	private final int index;
	
	/* Constructor */

	public Group(String groupPath, int index, CoreMixerApp core, EventRouter dispatcher, int recall)
	{
		super();
		this.index = index;
		groupName = core.adapterFactory.forString(groupPath + "/name", "", new Validator[0]);
		dispatcher.dispatch(groupName, recall);
		eventType = core.adapterFactory.forInt(groupPath + "/eventtyp", 0);
		dispatcher.dispatch(eventType, recall);
		channels = core.adapterFactory.forInt(groupPath + "/channels", 0);
		dispatcher.dispatch(channels, recall);
		auxBuses = core.adapterFactory.forInt(groupPath + "/auxbuses", 0);
		dispatcher.dispatch(auxBuses, recall);
		mainGroups = core.adapterFactory.forInt(groupPath + "/maingrps", 0);
		dispatcher.dispatch(mainGroups, recall);
		if (recall == 1)
		{
			Group parent = this;
			// The parser is passed to dispatch with mode 1 here, while Cue and TalkSection
			// register theirs with addHandler.
			dispatcher.dispatch(new ParamHelper(groupPath, parent), 1);
		}
	}
	
	/* Public methods */
	
	@Override
	public final boolean isEnabled()
	{
		return !groupName.getValue().equals("");
	}
	
	@Override
	public final int getIndex()
	{
		return index;
	}
	
	@Override
	public final Model<String> getTitleProperty()
	{
		return this.groupName;
	}
	
	@Override
	public final String getDescription()
	{
		return this.index + " " + groupName.getValue();
	}
	
	public final void reset()
	{
		// Keeps the name; only the four numeric fields return to 0.
		eventType.setValue(0, this);
		channels.setValue(0, this);
		auxBuses.setValue(0, this);
		mainGroups.setValue(0, this);
	}
	
	public final void selectAll()
	{
		// channels and auxBuses take -1, which has all 32 bits set. mainGroups takes 0xFFFF, the
		// low 16 bits only.
		eventType.setValue(0x7FFFFFF, this);
		channels.setValue(-1, this);
		auxBuses.setValue(-1, this);
		mainGroups.setValue(0xFFFF, this);
	}
	
	/* Overrides / Implementations */
	
	@Override
	public final void itemParsed(int key, String arg)
	{
		switch (key)
		{
		case 1:
			groupName.setValue(arg, null);
			break;
		case 2:
			// Keys 2 to 5 go through Integer.parseInt, so a non-numeric field throws
			// NumberFormatException.
			eventType.setValue(Integer.parseInt(arg), null);
			break;
		case 3:
			channels.setValue(Integer.parseInt(arg), null);
			break;
		case 4:
			auxBuses.setValue(Integer.parseInt(arg), null);
			break;
		case 5:
			mainGroups.setValue(Integer.parseInt(arg), null);
			break;
		default:
			break;
		}
	}
	
	@Override
	public final String toString()
	{
		return this.groupName.getValue();
	}
}
