/*
 * Builds the strip's main output group and one send slot per route position. The main group gets a
 * stereo switch and a fader, plus an on switch only when hasChannel(0) holds and a pan only when
 * hasChannel(10) holds. Slots follow the order of factory.channel.routes and, within each segment,
 * its positions.
 */
package blob.modules;

import blob.base2.Switch;
import blob.model3.Model;
import blob.channel11.ChannelStrip;
import blob.mixer14.Segment;
import blob.sends.SendGroupBuilder;
import blob.sends.SendGroup;
import blob.sends.SendSlot;

import java.util.ArrayList;
import java.util.List;

public final class SendsModule extends SendGroupBuilder<ChannelStrip> {
	
	public SendsModule(ChannelStrip strip) {
		super(strip);
	}
	
	@Override
	public SendGroup create() {
		SendGroup main;
		(main = new SendGroup()).setStereo(new Switch(boolParam(factory.parameters.mainSwitchPath(), false)));
		main.setFader(floatParam(factory.parameters.mainLevelPath(), io.levelScale));
		if (factory.hasChannel(0))
			main.setOn(boolParam(factory.parameters.mainOnPath(), true));
		if (factory.hasChannel(10))
			main.setPan(floatParam(factory.parameters.mainPanPath(), io.pan));
		
		//
		// Make or activate send models
		//
		List<SendSlot> sends = new ArrayList<>();
		boolean watchTaps = factory.hasChannel(2);
		for (Segment seg : factory.channel.routes)
			for (int i = 0; i < seg.getLength(); i++) {
				int row;
				// Negative starts count downward: start -4 with length 3 gives rows -4, -5, -6,
				// while start 8 gives 8, 9, 10.
				if (seg.channel.start < 0)
					row = seg.channel.start - i;
				else row = seg.channel.start + i;
				
				// The strip's own position, and for a group 3 strip the group 2 segment at its
				// sequence, get a bare slot with no bound parameters.
				if (factory.channel.group == 3 && seg.channel.group == 2 && i == factory.sequence)
					sends.add(new SendSlot(row));
				
				else if (seg.channel == factory.channel && i == factory.sequence)
					sends.add(new SendSlot(row));
				
				else {
					SendSlot send = new SendSlot(row);
					send.setOn(boolParam(factory.parameters.sendOnPath(seg.channel, i, 0), true));
					send.setLevel(floatParam(factory.parameters.sendLevelPath(seg.channel, i, 0), io.levelScale));
					String pan;
					// Pan is bound only where the parameter table returns a path.
					if ((pan = factory.parameters.sendPanPath(seg.channel, i)) != null)
						send.pan = floatParam(pan, io.pan);
					if (watchTaps) {
						Model tap = paramSource.forIntFormatter(factory.parameters.sendTapPath(seg.channel, i, 0), 0, io.getScale("tap"));
						registry.addHandler(tap);
						send.setTap(tap);
					}
					sends.add(send);
				}
			}
		main.sends = sends.toArray(new SendSlot[0]);
		
		return main;
	}
}
