/*
 * Maps a channel's sends and parameter offsets to Preset.resolve(0x00, n) numbers. The channel's
 * group selects the formula, and the layout lengths shift each group past the groups that precede
 * it. Send numbers and offset numbers use separate ranges.
 */
package blob.sendindex;

import blob.pipeline.ChannelBuilder;
import blob.siview.SiMessageFormatter;
import blob.preset.Preset;

public final class SendIndexMap extends SiMessageFormatter {

	public SendIndexMap(ChannelBuilder<?> source) {
		super(source);
	}

	@Override
	public final int resolveSendIndex(int id) {
		switch (source.channel.group) {
			case 0:
			case 1: {
				// With 14 mix channels, send id 2 of an input resolves to 5, while id 15 passes
				// the mix range and resolves to 127.
				if (id >= sourceConfig.mixType.length) {
					return Preset.resolve(0x00, id - sourceConfig.mixType.length + 126);
				}
				return Preset.resolve(0x00, 3 + id);
			}
			case 4:
			case 6: {
				// Sends from groups 4 and 6 start after all mix sends: with 14 mix channels, id 0
				// resolves to 17.
				return Preset.resolve(0x00, 3 + sourceConfig.mixType.length + id);
			}
			default: {
				throw new RuntimeException("Invalid send index: " + id);
			}
		}
	}

	@Override
	public final int resolveRoot() {
		// The root is offset 70 in the same numbering that resolveOffset uses.
		return resolveOffset(70);
	}

	@Override
	public final int resolveOffset(int offset) {
		// The index is offset + sequence plus the lengths of the groups before this one. Group 1
		// comes after the inputs, group 4 after inputs and aux, group 7 after the mix channels,
		// and group 6 after the matrix channels. With 32 inputs and 4 aux, group 4 sequence 0 at
		// offset 70 gives 106. Unknown groups return 0 rather than throwing.
		switch (source.channel.group) {
			case 0:
				return Preset.resolve(0x00, offset + source.sequence);
			case 1:
				return Preset.resolve(0x00, offset + sourceConfig.inputType.length + source.sequence);
			case 4:
				return Preset.resolve(0x00, offset + sourceConfig.inputType.length + sourceConfig.auxType.length + source.sequence);
			case 6:
				return Preset.resolve(0x00, offset + sourceConfig.inputType.length + sourceConfig.auxType.length + sourceConfig.mixType.length + sourceConfig.matrixType.length + source.sequence);
			case 7:
				return Preset.resolve(0x00, offset + sourceConfig.inputType.length + sourceConfig.auxType.length + sourceConfig.mixType.length + source.sequence);
			default:
				return 0;
		}
	}
}
