/*
 * Exposes the oscillator controls as ChannelSettings. The constructor creates one model per
 * oscillator address and registers each one with the dispatcher. The getters then hand those same
 * models to generic channel views. Level and both frequencies are floats on the mixer's meter
 * scales, and type is a three-way waveform choice. The destination is a plain integer that
 * getBoolSettings splits into 26 per-destination bindings, which line up with the 26 names from
 * getNames, and the two frequencies are offered as two ParamSets that share the fsel flag.
 */
package blob.mixer26;

import blob.base2.IntMatchBinding;
import blob.base2.NotBinding;
import blob.binding3.MaxFloatProperty;
import blob.choice.ChoiceScale;
import blob.choice.Holder;
import blob.choice.TextChoice;
import blob.mixer33.ChannelSettings;
import blob.model3.Model;
import blob.mixer37.MixerBase;
import blob.paths.Dispatcher;

public final class OscSection implements ChannelSettings
{
	public Model<Boolean> oscOn, oscFsel;
	public Model<Float> oscLevel, oscF1, oscF2;
	public Model<Integer> oscType, oscDest;
	
	/**
	 * Returned by getOutputBus, so every caller gets this same instance.
	 */
	private final MaxFloatProperty notifier = new MaxFloatProperty();
	
	public OscSection(MixerBase<?> mixer, Dispatcher eventRouter)
	{
		/* Osc global */
		oscOn = mixer.adapterFactory.forBoolean("/-stat/osc/on", false);
		eventRouter.addHandler(oscOn);
		oscLevel = mixer.adapterFactory.forFloat("/config/osc/level", 0f, mixer.meters.levelScale);
		eventRouter.addHandler(oscLevel);
		oscFsel = mixer.adapterFactory.forBoolean("/config/osc/fsel", false);
		eventRouter.addHandler(oscFsel);
		oscF1 = mixer.adapterFactory.forFloat("/config/osc/f1", 0f, mixer.meters.freqScale);
		eventRouter.addHandler(oscF1);
		oscF2 = mixer.adapterFactory.forFloat("/config/osc/f2", 0f, mixer.meters.freqScale);
		eventRouter.addHandler(oscF2);
		// Choice values 0, 1 and 2 label the waveform integer. The scale is passed as a supplier
		// rather than built here.
		oscType = mixer.adapterFactory.forIntConverter("/config/osc/type", 0, () -> new ChoiceScale("Waveform", new TextChoice[] { new TextChoice("Sine", 0, 0), new TextChoice("Pink Noise", 1, 1), new TextChoice("White Noise", 2, 2) }));
		eventRouter.addHandler(oscType);
		oscDest = mixer.adapterFactory.forInt("/config/osc/dest", 0);
		eventRouter.addHandler(oscDest);
	}
	
	@Override
	public final Model<Integer> getIntSetting()
	{
		return oscType;
	}
	
	@Override
	public final Model<Float> getFloatSetting()
	{
		return oscLevel;
	}
	
	@Override
	public final Model<Boolean> getBoolSetting()
	{
		return oscOn;
	}
	
	@Override
	public final MaxFloatProperty getOutputBus()
	{
		return notifier;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final Model<Boolean>[] getBoolSettings()
	{
		// Index i here must match index i of getNames, which also yields 26 entries: 16 + 3 + 1 +
		// 6.
		Model<Boolean>[] out = new Model[26];
		for (int i = 0; i < out.length; i++)
		{
			// Each binding is built on the one shared oscDest model with its own index, so all 26
			// derive from the same destination value.
			out[i] = new IntMatchBinding(oscDest, i);
		}
		return out;
	}
	
	/**
	 * Destination names: channels 48-63, channel 70 as L, R and LR, channel 71,
	 * then channels 64-69.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final Holder<String>[] getNames(MixerBase<?> mixerBase)
	{
		Holder<String>[] out = new Holder[26];
		int idx = 0;
		for (int i = 48; i < 64; i++)
		{
			out[idx] = Holder.of(mixerBase.channels[i].toString(), idx);
			idx++;
		}
		String name = mixerBase.channels[70].toString();
		out[idx] = Holder.of(name + " L", idx);
		idx++;
		out[idx] = Holder.of(name + " R", idx);
		idx++;
		out[idx] = Holder.of(name + " LR", idx);
		idx++;
		name = mixerBase.channels[71].toString();
		out[idx] = Holder.of(name, idx);
		idx++;
		for (int i = 64; i < 70; i++)
		{
			out[idx] = Holder.of(mixerBase.channels[i].toString(), idx);
			idx++;
		}
		return out;
	}
	
	@Override
	public final ChannelSettings.ParamSet[] getParamSets()
	{
		// Set 0 pairs f1 with a NotBinding over fsel, and set 1 pairs f2 with fsel itself, so both
		// views follow one flag. getBoolSetting builds a new NotBinding on every call.
		return new ChannelSettings.ParamSet[]
		{
				new ChannelSettings.ParamSet()
				{
					@Override
					public final Model<Float> getLevel()
					{
						return oscF1;
					}
					
					@Override
					public final Model<Boolean> getBoolSetting()
					{
						return new NotBinding(oscFsel);
					}
				},
				new ChannelSettings.ParamSet()
				{
					@Override
					public final Model<Float> getLevel()
					{
						return oscF2;
					}
					
					@Override
					public final Model<Boolean> getBoolSetting()
					{
						return oscFsel;
					}
				}
		
		};
	}
}
