package blob.sections4;

import blob.channels5.ChannelStrip;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.effect7.IntControl;
import blob.mixer34.DataModelNode;
import blob.model3.Model;

/**
 * Dynamics mode selector of a bus mixer's input strip: an int control whose source is bound to the
 * peer's mode key, as the other consoles' model selectors are; its one choice is the compressor the
 * strip builds (nodes.SliderGroup), as dynamics6.DynamicCompressor's model selector.
 */
public final class ModeSelector extends DataModelNode implements IntControl
{
	private final Model<Integer> mode;

	public ModeSelector(ChannelStrip strip)
	{
		mode = strip.channelSet.adapterFactory.forIntFormatter(strip.peer.modeKey(), 0,
				new ChoiceScale("Mode", new TextChoice[] { new TextChoice("Comp", 0, 0) }));
		strip.lookup.addHandler(mode);
		configureIntSource(mode);
	}

	@Override
	public final Model<Integer> getIntSource()
	{
		return mode;
	}
}
