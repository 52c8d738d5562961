package blob.shows;

import blob.mixerapp.CoreMixerApp;
import blob.osc.OscWriter;
import blob.paths.EventRouter;
import blob.payloads.BinaryPayload;
import blob.scene2.SceneController;
import blob.scene2.SceneNavigator;

/**
 * The show file of the console: its scenes, cues and snippets and the show's safes, all kept
 * under /-show/showfile/. Saving goes to the mixer, which echoes the stored values back.
 */
public final class ShowController extends SceneNavigator
{
	private static final String SHOW_PATH = "/-show/showfile/";
	public final SceneBank sceneBank;
	public final CueBank loopBank;
	public final SnippetBank snippetBank;
	public final BusRouting routing;
	private final CoreMixerApp core;
	
	/* Constructor */

	public ShowController(CoreMixerApp core, int recall)
	{
		super();
		this.core = core;
		EventRouter dispatcher = core.getController();
		sceneBank = new SceneBank(SHOW_PATH, core, dispatcher, recall);
		loopBank = new CueBank(SHOW_PATH, core, dispatcher, recall);
		snippetBank = new SnippetBank(SHOW_PATH, core, dispatcher, recall);
		routing = new BusRouting(SHOW_PATH + "show", core, dispatcher, recall);
	}
	
	/* Public methods */
	
	/** Saves the current mixer state as the scene at this index. */
	public final void saveScene(int index, String name, String notes)
	{
		OscWriter out = new OscWriter();
		out.begin("/save", 4);
		out.addString("scene");
		out.addInt(index);
		out.addString(name);
		out.addString(notes);
		send(out.finish());
	}
	
	/** Saves the snippet at this index with the sections it recalls. */
	public final void saveScene(int index, String name, int eventType, int channels, int auxBuses, int mainGroups)
	{
		OscWriter out = new OscWriter();
		out.begin("/save", 7);
		out.addString("snippet");
		out.addInt(index);
		out.addString(name);
		out.addInt(eventType);
		out.addInt(channels);
		out.addInt(auxBuses);
		out.addInt(mainGroups);
		send(out.finish());
	}
	
	private void send(byte[] data)
	{
		BinaryPayload message = new BinaryPayload();
		message.data = data;
		core.getController().invokeAction("sndOsc", message);
	}
	
	/* Overrides / Implementations */
	
	/**
	 * Mode 0 is the cue list, 2 the snippets, and any other mode the scenes.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public final <T extends SceneController> T getScene(int mode)
	{
		if (mode == 0)
		{
			return (T) loopBank;
		}
		if (mode == MODE_REPEAT)
		{
			return (T) snippetBank;
		}
		return (T) sceneBank;
	}
}
