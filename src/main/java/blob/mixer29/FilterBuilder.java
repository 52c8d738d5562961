/*
 * Assembles a channel's pre-filter section. `build` creates a PreFilter and adds an invert toggle
 * when allowed. It always adds a high-pass band, and adds a low-pass band only when the low-pass
 * flag is set. Each band registers its frequency parameter with the strip's lookup, and a
 * slope-type parameter when slopes are enabled; that slope parameter draws its choices from the
 * band's own `getConverter`. The constructor only stores the four flags, which `build` and the
 * band constructors read.
 */
package blob.mixer29;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.ek.ConverterProvider;
import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.equalizer4.FilterFactory;
import blob.model3.Model;
import blob.mixer13.AbstractModule;
import blob.mixer13.PreFilter;
import blob.processor2.BaseProcessor;
import blob.scale.BaseScale;
import blob.strip5.ChannelStrip;

public final class FilterBuilder extends AbstractModule<PreFilter, ChannelStrip>
{
	private final boolean invert;
	private final boolean lowPassEnabled;
	private final boolean slopeEnabled;
	private final boolean separateFreq;
	public FilterBuilder(ChannelStrip strip, boolean allowInvert, boolean allowLowPass, boolean slopeEnabled, boolean separateFreq)
	{
		super(strip);
		this.invert = allowInvert;
		this.lowPassEnabled = allowLowPass;
		this.slopeEnabled = slopeEnabled;
		this.separateFreq = separateFreq;
	}
	public final PreFilter build()
	{
		PreFilter film = new PreFilter();

		if(this.invert)
		{
			Model<Boolean> invert = boolParam(factory.prefix + "invert", false);
			film.setInvert(invert);
		}

		HighPassFilter hpf = new HighPassFilter(factory, slopeEnabled, separateFreq);

		if(lowPassEnabled)
		{
			LowPassFilter lpf = new LowPassFilter(factory, slopeEnabled, separateFreq);
			// The high-pass band always comes first in the filter array.
			film.setFilters(new Band[]{hpf, lpf});
		}
		else
			film.setFilters(new Band[]{hpf});

		return film;
	}
	static final class HighPassFilter extends BandNode.LowCutBand implements ConverterProvider
	{
		public HighPassFilter(ChannelStrip track, boolean filterTypeEnabled, boolean separate)
		{
			String name = track.prefix + "eq.hpf";
			// The ".freq" suffix is added unless slope is off and separate is on. With slope off
			// and separate on, the base stays "eq.hpf"; with slope on, it becomes "eq.hpf.freq".
			if(filterTypeEnabled || !separate)
				name += ".freq";
				
			name += track.isActive();
			// Channels in groups 4, 6 and 7 use the general frequency scale, and all others use
			// the low-cut scale. The default here is 0, while the low-pass band defaults to 1.
			Model<Float> p = track.channelSet.adapterFactory.forFloat(name, 0, track.channel.group == 4 || track.channel.group == 6 || track.channel.group == 7? track.clock.freqScale: track.clock.lowCutFreq);
			setFreq(p);
			track.lookup.addHandler(p);

			if(filterTypeEnabled)
			{
				// Passing this band as the converter provider ties the slope parameter to the
				// three-entry choice scale returned by `getConverter`.
				Model<Integer> t = track.channelSet.adapterFactory.forIntConverter(track.prefix + "eq.hpf.slope", 0,  this);
				setType(t);
				track.lookup.addHandler(t);
			}
		}
		public final int getOrder(Band f, int index)
		{
			// Returns the fixed order 8 whatever band or index is passed; the low-pass band
			// returns 12.
			return 8;
		}
		public final BaseScale getConverter()
		{
			return new ChoiceScale("Type", new TextChoice[]{
					FilterFactory.createFilter(8, 0),
					FilterFactory.createFilter(10, 1),
					FilterFactory.createFilter(28, 2)
				});
		}
	}
	static final class LowPassFilter extends BandNode.HighCutBand implements ConverterProvider
	{
		public LowPassFilter(ChannelStrip track, boolean filterTypeEnabled, boolean separate)
		{
			String name = track.prefix + "eq.lpf";
			if(filterTypeEnabled || !separate)
				name += ".freq";
				
			name += track.isActive();
			Model<Float> p = track.channelSet.adapterFactory.forFloat(name, 1, track.channel.group == 4 || track.channel.group == 6 || track.channel.group == 7? track.clock.freqScale: track.clock.getScale("hcFreq"));
			setFreq(p);
			track.lookup.addHandler(p);

			if(filterTypeEnabled)
			{
				Model<Integer> t = track.channelSet.adapterFactory.forIntConverter(track.prefix + "eq.lpf.slope", 0,  this);
				setType(t);
				track.lookup.addHandler(t);
			}
		}
		public final int getOrder(Band f, int index)
		{
			return 12;
		}
		public final BaseScale getConverter()
		{
			return new ChoiceScale("Type", new TextChoice[]{
					FilterFactory.createFilter(12, 0),
					FilterFactory.createFilter(14, 1),
					FilterFactory.createFilter(29, 2)
				});
		}
	}
}
