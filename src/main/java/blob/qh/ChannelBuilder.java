/*
 * Assembles a ChannelParamParser for one channel strip: fader and on models always, pan and
 * stereo/mono models when the builder's flags allow, and an array of AuxSend objects sized by the
 * send set the strip reports. Each model path is basePath plus name plus a suffix, and each model
 * is dispatched to the strip's channel index. Sends come in pairs, with the even one creating the
 * tap model and the odd one sharing it. The parser is registered as a handler only for channel
 * index 1.
 */
package blob.qh;

import blob.format.Formats;
import blob.model3.Model;
import blob.paths.Dispatcher;
import blob.sends.SendGroup;
import blob.sends.SendGroupBuilder;
import blob.ek.ConverterProvider;
import blob.handlers.ParamHelper;
import blob.channel6.ChannelStrip;
import blob.dynamics8.DynamicsParams;

public final class ChannelBuilder extends SendGroupBuilder<ChannelStrip>
{

	private final String name;
	private final int channelIndex;
	private final String basePath;

	public ChannelBuilder(ChannelStrip group, String name)
	{
		super(group);
		this.name = name;
		this.channelIndex = group.stereo;
		this.basePath = group.stripParams.getPath();
	}

	@Override
	public final SendGroup create()
	{
		final Dispatcher dispatcher = this.factory.lookup;
		final ChannelParamParser parser = new ChannelParamParser(this.context);
		this.attachControls(parser);

		int num = 0, offset = 0;
		ConverterProvider converter = null;
		final DynamicsParams params = (DynamicsParams) this.io;
		// When both channel 7 and channel 4 are reported, the secondary set wins because it is
		// checked last. With neither, num stays 0 and the null converter is never used.
		if (this.factory.hasChannel(7))
		{
			num = this.context.model.primarySends.count;
			offset = this.context.model.primarySends.offset;
			converter = params::getTapsShort;
		}
		if (this.factory.hasChannel(4))
		{
			num = this.context.model.secondarySends.count;
			offset = this.context.model.secondarySends.offset;
			converter = params::getTapsLong;
		}

		AuxSend[] sends = new AuxSend[num];
		if (num > 0)
		{
			final String prefix = this.basePath + "/mix/";
			// Send i gets byte offset offset + i and path number i + 1; for example, with offset
			// 10, i = 3 gets offset 13 and shares the tap model of send 2.
			for (int i = 0; i < num; ++i)
			{
				String path = prefix + Formats.twoDigits(i + 1);

				if (i % 2 == 0)
				{
					sends[i] = new AuxSend(path, this.factory, offset + i, true, converter);
				}
				else
				{
					sends[i] = new AuxSend(path, this.factory, offset + i, sends[i - 1]);
				}
			}
		}
		parser.sends = sends;

		if (this.channelIndex == 1) dispatcher.addHandler(new ParamHelper(this.basePath + name, parser));

		return parser;
	}

	private void attachControls(ChannelParamParser parser)
	{
		Model<Float> fader = this.paramSource.forFloat(this.basePath + this.name + "/fader", 0.0f, this.io.levelScale);
		parser.setFader(fader);
		registry.dispatch(fader, channelIndex);

		Model<Boolean> on = this.paramSource.forBoolean(this.basePath + this.name + "/on", true);
		parser.setOn(on);
		registry.dispatch(on, channelIndex);

		this.addPan(parser);
		this.addStereo(parser);
		this.addMono(parser);
	}

	private void addPan(ChannelParamParser parser)
	{
		// Pan is added only when forceCopy is set; without it the parser's pan stays unset and the
		// parser skips pan items.
		if (!this.forceCopy) return;

		Model<Float> pan = this.paramSource.forFloat(this.basePath + this.name + "/pan", 0.5f, this.io.pan);
		parser.setPan(pan);
		registry.dispatch(pan, channelIndex);
	}

	private void addStereo(ChannelParamParser parser)
	{
		// Stereo and mono both depend on skipRouting, so a parser gets the stereo, mono and
		// mono-level models together or none of them.
		if (!this.skipRouting) return;

		Model<Boolean> st = this.paramSource.forBoolean(this.basePath + name + "/st", true);
		parser.setStereo(st);
		registry.dispatch(st, channelIndex);
	}

	private void addMono(ChannelParamParser parser)
	{
		if (!this.skipRouting) return;

		Model<Boolean> mono = this.paramSource.forBoolean(this.basePath + name + "/mono", false);
		parser.setMono(mono);
		registry.dispatch(mono, channelIndex);

		Model<Float> monoLevel = this.paramSource.forFloat(this.basePath + name + "/mlevel", 0.0f, this.io.levelScale);
		parser.setMonoLevel(monoLevel);
		registry.dispatch(monoLevel, channelIndex);
	}

}
