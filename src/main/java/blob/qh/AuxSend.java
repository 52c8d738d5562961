/*
 * Builds one aux send of a channel strip as level and on models, plus pan and tap models when tap
 * is set, and dispatches each model to the strip's channel index. It also updates those models
 * from parsed text items. ChannelBuilder creates sends in pairs: the even one builds a tap model
 * and the odd one reuses it through the copying constructor, so a tap change on either affects
 * both.
 */
package blob.qh;

import blob.paths.Dispatcher;
import blob.model3.Model;
import blob.mixer37.MixerBase;
import blob.sends.LevelSend;
import blob.ek.ChartScales;
import blob.ek.ConverterProvider;
import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;
import blob.channel6.ChannelStrip;
import blob.mixerapp.BaseMixerApp;

public final class AuxSend extends LevelSend implements ItemListener
{

	private final MixerBase<?> owner;

	/**
	 * Builds a send without pan or tap models of its own, then takes the tap model of first; first
	 * must already be built, because its tap field is read here.
	 */
	public AuxSend(String basePath, ChannelStrip group, int byteOffset, AuxSend first)
	{
		this(basePath, group, byteOffset, false, null);
		this.setTap(first.tap);
	}

	public AuxSend(String basePath, ChannelStrip group, int byteOffset, boolean tap, ConverterProvider converter)
	{
		super(byteOffset);
		this.owner = group.channelSet;
		ParamHelper helper = new ParamHelper(basePath, this);

		final int channelIndex = group.stereo;
		final Dispatcher dispatcher = group.lookup;
		final Model<Float> levelModel = group.channelSet.adapterFactory.forFloat(basePath + "/level", 0.0f, group.clock.levelScale);
		setLevel(levelModel);
		dispatcher.dispatch(levelModel, channelIndex);

		final Model<Boolean> onModel = group.channelSet.adapterFactory.forBoolean(basePath + "/on", false);
		setOn(onModel);
		dispatcher.dispatch(onModel, channelIndex);

		if (tap)
		{
			final Model<Float> panModel = group.channelSet.adapterFactory.forFloat(basePath + "/pan", 0.5f, group.clock.pan);
			this.savedLevel = panModel;
			dispatcher.dispatch(panModel, channelIndex);

			final Model<Integer> typeModel = group.channelSet.adapterFactory.forIntConverter(basePath + "/type", 0, converter);
			setTap(typeModel);
			dispatcher.dispatch(typeModel, channelIndex);
		}

		// Only a strip whose index is 1 registers the helper that feeds items to itemParsed.
		if (channelIndex == 1) dispatcher.addHandler(helper);
	}

	@Override
	public final boolean hasNoLevel()
	{
		// Code 5 is the value item 4 stores for "GRP", so such a send reports no level; with no
		// tap model the answer is false.
		if (this.tap != null && this.tap.getValue() == 5) return true;

		return false;
	}

	@Override
	public final void itemParsed(int numItem, String str)
	{
		ChartScales meters = this.owner.meters;
		switch (numItem)
		{
		case 1:
			this.getOn().setValue(ParamHelper.parseBoolean(str), null);
			return;

		case 2:
			float f = ParamHelper.parseLevel(str);
			this.level.setValue(meters.levelScale.valueToPosition(f), null);
			return;

		case 3:
			float pan = Float.parseFloat(str);
			Model<Float> panParam;
			if ((panParam = this.getPan()) != null)
			{
				panParam.setValue(meters.pan.valueToPosition(pan), null);
			}
			return;

		case 4:
			int v = -1;
			switch(str)
			{
			case "PRE": v = 3; break;
			case "<-EQ": v = 1; break;
			case "EQ->": v = 2; break;
			case "POST": v = 4; break;
			case "IN/LC": v = 0; break;
			case "GRP": v = 5; break;
			}
			// Unknown text leaves v at -1, which matches no case in either switch and stores tap
			// 0; for example "POST" gives 4 and "IN/LC" gives 0.
			int tap = 0;
			switch(v)
			{
			case 0: tap = 0; break;
			case 1: tap = 1; break;
			case 2: tap = 2; break;
			case 3: tap = 3; break;
			case 4: tap = 4; break;
			case 5: tap = 5; break;
			}
			this.tap.setValue(tap, null);
			return;
		}
	}
}
