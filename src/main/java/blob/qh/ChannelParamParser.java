/*
 * Applies the parsed text items of a channel message to the models ChannelBuilder attached,
 * converting levels and pan to positions through the owner's meter scales; an item whose model was
 * never attached is ignored.
 */
package blob.qh;

import blob.mixer37.MixerBase;
import blob.sends.SendGroup;
import blob.ek.ChartScales;
import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;

public final class ChannelParamParser extends SendGroup implements ItemListener
{
	private final MixerBase<?> owner;

	protected ChannelParamParser(MixerBase<?> owner)
	{
		this.owner = owner;
	}

	@Override
	public final void itemParsed(int numItem, String str)
	{
		final ChartScales meters = this.owner.meters;
		// Item numbers: 1 on, 2 fader, 3 stereo or pan, 4 pan, 5 mono, 6 mono level; any other
		// number changes nothing.
		switch (numItem)
		{
		case 1:
			if (this.on != null) this.on.setValue(ParamHelper.parseBoolean(str), null);
			return;

		case 2:
			if (this.fader != null)
			{
				float f = ParamHelper.parseLevel(str);
				this.fader.setValue(meters.levelScale.valueToPosition(f), null);
			}
			return;

		case 3:
			if (this.getStereo() != null)
			{
				this.getStereo().setValue(ParamHelper.parseBoolean(str), null);
				return;
			}
			// without a stereo model the item is read as pan

		case 4:
			if (this.pan != null)
			{
				// Pan text is parsed as a plain float, so non-numeric text throws
				// NumberFormatException.
				final float f = Float.parseFloat(str);
				this.pan.setValue(meters.pan.valueToPosition(f), null);
			}
			return;

		case 5:
			if (this.mono != null) this.mono.setValue(ParamHelper.parseBoolean(str), null);
			return;

		case 6:
			if (this.monoLevel != null)
			{
				final float f = ParamHelper.parseLevel(str);
				this.monoLevel.setValue(meters.levelScale.valueToPosition(f), null);
			}
			return;
		}
	}
}
