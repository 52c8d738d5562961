/*
 * Describes a mixer's channel layout as plain annotated fields: one ChannelType for each channel
 * the model reports, plus the default level, total width, the colours of set 0 and, when present,
 * the RTA band frequencies. Each ChannelType copies a channel's name, label, number, start, length
 * and stereo flag. It also builds one SignalTarget per route, recording the target channel's
 * number and stereo flag and the segment length.
 */
package blob.params5;

import blob.devson.annotation.FieldInfo;
import blob.mixer37.MixerBase;
import blob.mixer14.Channel;
import blob.mixer14.Segment;
import blob.mixer31.AbstractMixer;
import blob.mixer31.MixerColor;

import java.util.ArrayList;
import java.util.List;

public class ChannelLayout
{
	public static class ChannelType
	{
		@FieldInfo
		public String name;
		
		@FieldInfo
		public String shortName;
		
		@FieldInfo
		public int type;

		@FieldInfo
		public int count;
		
		@FieldInfo
		public int offset;
		
		@FieldInfo
		public boolean stereo;

		@FieldInfo
		public ChannelType monoParent;

		@FieldInfo
		public List<SignalTarget>	signalTargets	= new ArrayList<>();
		
		public ChannelType(final Channel type)
		{
			this.name				= type.name;
			this.shortName			= type.label;
			this.type				= type.number;
			this.offset				= type.start;
			this.count				= type.length;
			this.stereo				= type.stereo;

			// A parent channel becomes a fresh nested ChannelType, which copies that parent's own
			// parent and routes in turn, so the chain is copied up to a channel without a parent.
			if(type.parent != null)
			{
				this.monoParent = new ChannelType(type.parent);
			}
			
			for (final Segment segment : type.routes)
			{
				this.signalTargets.add(new SignalTarget(segment));
			}
		}
	}
	
	public static class SignalTarget
	{
		@FieldInfo	public final SignalType channelType;
		@FieldInfo	public final int count;
		
		public SignalTarget(final Segment segment)
		{
			this.channelType	= new SignalType(segment.channel);
			this.count			= segment.getLength();
		}
	}
	
	public static class SignalType
	{
		@FieldInfo	public int type;
		@FieldInfo	public boolean stereo;
	
		public SignalType(final Channel source)
		{
			this.type			= source.number;
			this.stereo			= source.stereo;
		}
	}
	
	public static class ChannelColor
	{
		@FieldInfo
		public String name;
		
		@FieldInfo
		public String styleClass;
	}
	
	@FieldInfo
	public float dbfsOffset;
	
	@FieldInfo
	public List<ChannelType> channelTypes = new ArrayList<>();
	
	@FieldInfo
	public int totalChannels;
	
	@FieldInfo
	public List<ChannelColor> channelColors = new ArrayList<>();
	
	@FieldInfo
	public float[] rtaFrequencies = new float[0];
	
	public ChannelLayout(final MixerBase<?> mixer)
	{
		final AbstractMixer sm = mixer.model;
		
		for (final Channel chan : sm.allChannels())
		{
			channelTypes.add(new ChannelType(chan));
		}
		
		dbfsOffset = sm.defaultLevel();
		totalChannels = sm.totalWidth();
		
		// Colours come from colour set 0 only; each entry's value becomes the name and its key
		// becomes the style class.
		for (final MixerColor sc : sm.colorsFor(0))
		{
			final ChannelColor cc = new ChannelColor();
			cc.name = sc.value;
			cc.styleClass = sc.key;
			channelColors.add(cc);
		}
		
		// Without an RTA the frequencies stay an empty array rather than null.
		if(mixer.rta != null)
		{
			this.rtaFrequencies = mixer.rta.levels;
		}
	}	
}
