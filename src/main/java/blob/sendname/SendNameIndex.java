/*
 * Builds a channel's display name and root parameter number from its group and sequence. The names
 * use presets 62–64, with a number that continues after earlier groups. The roots start at 66 plus
 * half the DCA count and are shifted by the lengths of the preceding groups. Both methods are
 * final, so subclasses inherit them unchanged.
 */
package blob.sendname;

import blob.pipeline.ChannelBuilder;
import blob.siview.SiMessageFormatter;
import blob.preset.Preset;

public class SendNameIndex extends SiMessageFormatter {

	public SendNameIndex(ChannelBuilder<?> source) {
		super(source);
	}

	@Override
	public final String getChannelName() {
		switch (source.channel.group) {
			case 0: {
				return Preset.format(Preset.resolve(0x00, 62), source.sequence + 1);
			}
			case 1: {
				// Group 1 numbers continue after the inputs: with 64 inputs, sequence 0 is
				// numbered 65.
				return Preset.format(Preset.resolve(0x00, 62), source.sequence + sourceConfig.inputType.length + 1);
			}
			case 4: {
				return Preset.format(Preset.resolve(0x00, 63), source.sequence + 1);
			}
			case 6: {
				// Only odd numbers are produced: sequence 0 gives 1 and sequence 1 gives 3.
				return Preset.format(Preset.resolve(0x00, 64), (source.sequence << 1) + 1);
			}
			case 7: {
				return Preset.format(Preset.resolve(0x00, 63), source.sequence + sourceConfig.mixType.length + 1);
			}
			default: {
				return super.getChannelName();
			}
		}
	}

	@Override
	public final int resolveRoot() {
		// Integer division: 8 DCAs give 66 + 4 = 70, the same base SendIndexMap uses. 7 DCAs would
		// give 69.
		int offset = 66 + (sourceConfig.dcaType.length / 2);
		switch (source.channel.group) {
			case 0: {
				return Preset.resolve(0x00, offset + source.sequence);
			}
			case 1: {
				// With 8 DCAs and 64 inputs, group 1 sequence 0 resolves to 134.
				return Preset.resolve(0x00, offset + sourceConfig.inputType.length + source.sequence);
			}
			case 4: {
				return Preset.resolve(0x00, offset + sourceConfig.inputType.length + sourceConfig.auxType.length + source.sequence);
			}
			case 6: {
				return Preset.resolve(0x00, offset + sourceConfig.inputType.length + sourceConfig.auxType.length + sourceConfig.mixType.length + sourceConfig.matrixType.length + source.sequence);
			}
			case 7: {
				return Preset.resolve(0x00, offset + sourceConfig.inputType.length + sourceConfig.auxType.length + sourceConfig.mixType.length + source.sequence);
			}
			default: {
				return 0;
			}
		}
	}
}
