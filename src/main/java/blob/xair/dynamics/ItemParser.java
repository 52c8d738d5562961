/*
 * Adds three items to the dynamics parser. Numbers below 12 go to the inherited parser, 12 sets
 * the gain, 13 and 14 set the auto-time binding or the sidechain source, and any number above 14
 * is ignored.
 */
package blob.xair.dynamics;

import blob.mixer37.MixerBase;
import blob.dynamics7.DynamicsItemParser;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.handlers.ParamHelper;
import blob.ek.ChartScales;
import blob.xair.channels.ChannelParser;

public final class ItemParser extends DynamicsItemParser
{
	ItemParser(MixerBase<?> track)
	{
		super(track);
	}

	@Override
	public final void itemParsed(int name, String content)
	{
		if(name < 12)
		{
			super.itemParsed(name, content);
			return;
		}

		final Model state = getBinding(ParamKeys.DynamicsParams.autoTime);
		final ChartScales scales = context.meters;
		switch(name)
		{
		case 12:
			// The text is an integer level, which the meter level scale turns into a control
			// position before it is stored.
			getGain().setValue(scales.levelScale.valueToPosition(Integer.parseInt(content)), null);
			break;

		case 13:
			// Item 13 is read as the auto-time boolean when no sidechain source model exists;
			// otherwise it is a source name such as "Ch3", stored as 3.
			if(getSidechainSource().getSource() == null) state.setValue(ParamHelper.parseBoolean(content), null);
			else
				getSidechainSource().getSource().setValue(ChannelParser.parseChannel(content), null);
			break;

		case 14:
			state.setValue(ParamHelper.parseBoolean(content), null);
			break;
		}
	}
}
