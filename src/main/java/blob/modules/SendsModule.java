package blob.modules;

import blob.base2.Switch;
import blob.model3.Model;
import blob.channel11.Strip;
import blob.mixer14.Segment;
import blob.sends.AbstractSendsModule;
import blob.sends.SendSection;
import blob.sends.SendSlot;

import java.util.ArrayList;
import java.util.List;

public final class SendsModule extends AbstractSendsModule<Strip> {
	
	public SendsModule(Strip strip) {
		super(strip);
	}
	
	@Override
	public SendSection create() {
		SendSection main;
		(main = new SendSection()).setSwitch(new Switch(toModel(strip.paths.mainSwitchPath(), false)));
		main.setLevel(toModel(strip.paths.mainLevelPath(), keys.level));
		// Feature 0 gates the main on switch and feature 10 gates the main pan.
		if (strip.hasFeature(0))
			main.setOn(toModel(strip.paths.mainOnPath(), true));
		if (strip.hasFeature(10))
			main.setPan(toModel(strip.paths.mainPanPath(), keys.pan));
		
		//
		// Make or activate send models
		//
		List<SendSlot> sends = new ArrayList<>();
		boolean watchTaps = strip.hasFeature(2);
		for (Segment seg : strip.layout.segments)
			for (int i = 0; i < seg.getLength(); i++) {
				int row;
				// Negative base rows count downward, so i = 2 from base -5 gives row -7.
				if (seg.channel.baseRow < 0)
					row = seg.channel.baseRow - i;
				else row = seg.channel.baseRow + i;
				
				// The strip's own position gets a bare send with no parameters, both in its own
				// layout and, in mode 3, in any mode 2 segment.
				if (strip.layout.mode == 3 && seg.channel.mode == 2 && i == strip.position)
					sends.add(new SendSlot(row));
				
				else if (seg.channel == strip.layout && i == strip.position)
					sends.add(new SendSlot(row));
				
				else {
					SendSlot send = new SendSlot(row);
					send.setOn(toModel(strip.paths.sendOnPath(seg.channel, i, 0), true));
					send.setLevel(toModel(strip.paths.sendLevelPath(seg.channel, i, 0), keys.level));
					String pan;
					// Pan is optional; a null path leaves the send without pan.
					if ((pan = strip.paths.sendPanPath(seg.channel, i)) != null)
						send.pan = toModel(pan, keys.pan);
					// Tap parameters exist only with feature 2; otherwise sends have no tap.
					if (watchTaps) {
						Model tap = paramSource.createParam(strip.paths.sendTapPath(seg.channel, i, 0), 0, keys.named("tap"));
						registry.register(tap);
						send.setTap(tap);
					}
					sends.add(send);
				}
			}
		// Order follows segments then positions, which matches the row order built above.
		main.sends = (SendSlot[]) sends.toArray(new SendSlot[0]);
		
		return main;
	}
}
