package blob.shows;

import blob.base2.BitFlagBinding;
import blob.mixerapp.CoreMixerApp;
import blob.model3.Model;
import blob.paths.EventRouter;

/**
 * The safes of the show: bit masks of the sections (input channels, mix sends, mix buses,
 * console) and of the mixer channels that recalling a scene leaves alone.
 */
public final class BusRouting
{
	/** The channel masks, 16 mixer channels each, in mixer channel order. */
	private static final String[] CHANNEL_MASKS = { "chan16", "chan32", "return", "buses", "matrix", "effect" };
	public final Model<Integer> inputBank, mxsendBank, mxbusBank, consoleBank;
	private final Model<Integer>[] channelMasks;
	
	/* Constructor */

	@SuppressWarnings("unchecked")
	public BusRouting(String showPath, CoreMixerApp core, EventRouter dispatcher, int recall)
	{
		super();
		inputBank = core.adapterFactory.forInt(showPath + "/inputs", 0);
		dispatcher.dispatch(inputBank, recall);
		mxsendBank = core.adapterFactory.forInt(showPath + "/mxsends", 0);
		dispatcher.dispatch(mxsendBank, recall);
		mxbusBank = core.adapterFactory.forInt(showPath + "/mxbuses", 0);
		dispatcher.dispatch(mxbusBank, recall);
		consoleBank = core.adapterFactory.forInt(showPath + "/console", 0);
		dispatcher.dispatch(consoleBank, recall);
		channelMasks = new Model[CHANNEL_MASKS.length];
		for (int i = 0; i < channelMasks.length; i++)
		{
			channelMasks[i] = core.adapterFactory.forInt(showPath + "/" + CHANNEL_MASKS[i], 0);
			dispatcher.dispatch(channelMasks[i], recall);
		}
	}
	
	/* Public methods */
	
	/**
	 * The safe flag of one mixer channel: its bit in the mask of its group of 16 channels.
	 */
	public final Model<Boolean> routeFor(int channel)
	{
		return new BitFlagBinding(channelMasks[channel / 16], 1 << (channel % 16));
	}
}
