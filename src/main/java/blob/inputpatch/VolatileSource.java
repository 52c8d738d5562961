/*
 * Creates one integer parameter whose choices are every channel of the input, mix, main and matrix
 * groups, and installs it as this delay control's setting. Each choice pairs a channel's track
 * with a routing code built from its group and its position in that group.
 */
package blob.inputpatch;

import blob.io.IoRouting;
import blob.latency.DelayControl;
import blob.mixer14.Channel;
import blob.model3.Model;
import blob.routing17.Item;
import blob.track.Track;
import blob.track2.MixerChannel;

public final class VolatileSource extends DelayControl {

	public VolatileSource(MixerChannel channel) {
		super(channel, 128);

		// The parameter starts at 0, and its choice list comes from buildRouteList.
		Model param = channel.adapterFactory.forIntFormatter("Volatile/RTA,1/Line,0/Patch/Source", 0, Item.toSource(buildRouteList(channel)));
		channel.getController().addHandler(param);
		setDelaySetting(param);
	}

	private static blob.routing17.Track buildRouteList(MixerChannel channel) {
		final String name = "";

		blob.routing17.Track list = new blob.routing17.Track<>(name, 0);
		// The order of this array sets the order of the choices: all inputs first, then mixes,
		// mains and matrices.
		for (Channel c : new Channel[]{channel.model.inputType, channel.model.mixType, channel.model.mainType, channel.model.matrixType}) {
			for (int i = 0; i < c.length; i++) {
				// c.start shifts the index within the group to a position in the channel's full
				// channel array.
				Track source = channel.channels[c.start + i];

				list.children.add(Item.create(lookupCode(c, i), source));
			}
		}

		return list;
	}

	private static int lookupCode(Channel c, int channel) {
		int code;

		switch (c.group) {
			case 0:
				code = 246272;
				break;
			case 4:
				code = 254464;
				break;
			case 6:
				code = 270848;
				// two channels per block of 16
				channel = (channel / 2 << 4) + channel % 2;
				break;
			case 7:
				code = 262656;
				break;
			default:
				// Groups not listed above get code 0 and are not passed to the converter.
				return 0;
		}

		return IoRouting.channelConverter.combine(code, channel);
	}
}
