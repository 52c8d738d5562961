/*
 * Builds a channel strip's send group from the strip's mix, mute, optional pan, stereo and matrix
 * parameters. It adds one send slot for each position of every routing segment. `validateSends`
 * then walks the slots and calls `copyValues` on some of those that the strip's settings reject.
 */
package blob.mixer29;

import blob.base2.NotBinding;
import blob.mixer14.Channel;
import blob.mixer14.Segment;
import blob.model3.Model;
import blob.processor2.BaseProcessor;
import blob.sends.SendGroup;
import blob.sends.SendGroupBuilder;
import blob.sends.SendSlot;
import blob.sends.SendSlotFactory;
import blob.strip5.ChannelStrip;

import java.util.ArrayList;
import java.util.List;

public final class TrackBuilder extends SendGroupBuilder<ChannelStrip>
{
	public boolean useMatrix;

	public TrackBuilder(ChannelStrip strip)
	{
		super(strip);
	}
	public final SendGroup create()
	{
		MatrixTrack group = new MatrixTrack(factory.output, (BaseProcessor) context);
		// The second strip of a group 6 pair takes over the previous output's on, fader, pan and
		// send array instead of creating its own, so both strips share them.
		if(factory.channel.group == 6 && factory.sequence == 1)
		{
			SendGroup linked = factory.previousOutput.mainMix;
			group.setOn(linked.on);
			group.setFader(linked.fader);
			group.setPan(linked.pan);
			group.sends = linked.sends;
			return group;
		}

		addMixerParams(group);
		addMatrixParam(group);

		List<SendSlot> params = new ArrayList<>();
			
		for(Segment segment : factory.channel.routes)
		{
			Channel target = segment.channel;
			SendSlotFactory sends = new StripSendFactory(factory, target);
			// Slots are appended segment by segment, so a segment of length 4 adds indexes 0 to 3
			// before the next segment starts.
			for(int i = 0; i < segment.getLength(); i++)
			{
				params.add(sends.getSendAt(i));
			}
		}
        
		group.sends = params.toArray(new SendSlot[0]);
		
		return group;
	}
	public final void validateSends(SendGroup group)
	{
		SendSlot[] array = group.sends;
        boolean prevModulation = false;
		for(int i = 0; i < array.length; i++)
		{
			SendSlot cp = array[i];
			
			Channel segment = context.model.channelAt(cp.sendIndex);
			int sub = cp.sendIndex - segment.start;
			
			boolean keep = factory.settings.matches(segment, sub, context.model);
			if(!keep)
            {
            	// a filtered send is only reset when the previous one did not continue into it
            	if(!prevModulation) cp.copyValues();
                prevModulation = false;
                continue;
            }
			
            // A kept send that is not the last in its segment marks the following send as
            // continuing. In a segment of length 4, a kept send at offset 1 keeps the next
            // rejected send from `copyValues`, while a kept send at offset 3 does not.
            boolean nextSecondary = sub + 1 < segment.length;
            prevModulation = nextSecondary;
		}
	}
	private void addMixerParams(MatrixTrack group)
	{
        group.setFader(floatParam(factory.prefix + "mix", io.levelScale));
		Model<Boolean> m = boolParam(factory.prefix + "mute", false);
		group.setOn(new NotBinding(m));

		if(factory.hasChannel(15))
			group.setPan(floatParam(factory.prefix + "pan", io.pan));
			
		if(skipRouting)
		{
			m = boolParam(factory.prefix + "exclude", false);
			group.setStereo(new NotBinding(m));
		}
	}
    private void addMatrixParam(MatrixTrack group)
    {
        if(!useMatrix) return;
        
        Model<Boolean> en = boolParam(factory.prefix + "matrix", false);
        group.setParam(MatrixTrack.matrixMode, en).asSetting().mode = 2;
        en.addListener(group);
    }
}
