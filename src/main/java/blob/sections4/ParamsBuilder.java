package blob.sections4;

import blob.device5.DeviceNode;
import blob.mixer14.Channel;
import blob.sends.SendGroup;
import blob.sends.SendGroupBuilder;
import blob.sends.SendSlot;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the send group of a bus mixer strip: fader and on flag, pan with forced copy, stereo and
 * mono links with skipped routing, then one send per channel of each block the strip routes to.
 */
public final class ParamsBuilder extends SendGroupBuilder<DeviceNode<?,?>>
{
	public ParamsBuilder(DeviceNode<?,?> strip)
	{
		super(strip);
	}

	@Override
	protected final SendGroup create()
	{
		final var peer = factory.peer;
		final var group = new SendGroup();

		var fader = paramSource.forFloat(peer.getLevelMain(), -8832f, io.levelScale);
		group.setFader(fader);
		registry.addHandler(fader);
		group.setOn(boolParam(peer.getActive(), false));

		// Same header as the other consoles' send groups: pan only with forced copy, links only
		// with skipped routing.
		if (forceCopy)
		{
			var pan = paramSource.forFloat(peer.getPanValue(), 0, io.pan);
			group.setPan(pan);
			registry.addHandler(pan);
		}
		if (skipRouting)
		{
			group.setStereo(boolParam(peer.getStereo(), true));
			group.setMono(boolParam(peer.getMono(), false));
		}

		// Sends are numbered across the routed blocks in block order; the send id is the target's
		// absolute channel slot.
		List<SendSlot> list = new ArrayList<>();
		int k = 0;
		for (Channel target : context.model.allChannels())
		{
			if (!factory.channel.hasRouteTo(target.number))
				continue;
			for (int i = 0; i < target.length; ++i, ++k)
			{
				var send = new SendSlot(target.start + i);
				var level = paramSource.forFloat(peer.getLevel(k), -8832f, io.levelScale);
				send.setLevel(level);
				registry.addHandler(level);
				send.setOn(boolParam(peer.getOn(k, 0), false));
				list.add(send);
			}
		}
		group.sends = list.toArray(new SendSlot[0]);
		return group;
	}
}
