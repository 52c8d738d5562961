/*
 * SendNameIndex variant that adds send addresses for group-4 channels from sequence 8 on, and send
 * names for group-0/1 ids of 8 and above; every other case returns null.
 */
package blob.sendindex;

import blob.pipeline.ChannelBuilder;
import blob.sendname.SendNameIndex;
import blob.preset.Preset;

public final class SendIndexTextMap extends SendNameIndex {

	public SendIndexTextMap(ChannelBuilder<?> source) {
		super(source);
	}

	@Override
	public final String buildSendAddress() {
		int id = source.sequence;
		if (source.channel.group == 4) {
			// Sequence 8 maps to 59 and sequence 9 to 60; lower sequences fall through to null.
			if (id >= 8) return Preset.format(Preset.resolve(0x00, 1), id - 8 + 59);
		}
		return null;
	}

	@Override
	public final String getName(int id) {
		switch (source.channel.group) {
			case 0: case 1: {
				if (id >= 8) {
					// The second argument is the combined count of input and aux channels.
					return getSendLevel(id, sourceConfig.inputType.length + sourceConfig.auxType.length);
				}
				break;
			}
		}
		return null;
	}
}
