/*
 * Maps one channel strip to its preset keys and display text from two values: the strip's channel
 * number and its position within its group. It reads both from `source`, and it reads group sizes
 * from `sourceConfig`. Each lookup switches on the channel number, then adds the sizes of earlier
 * groups to a base key, so strips in later groups land after all strips of the earlier groups.
 * Channel numbers that no case lists fall through to a default: null, -1, 0, or an exception.
 */
package blob.addressmap;

import blob.pipeline.ChannelBuilder;
import blob.preset.Preset;
import blob.siview.SiMessageFormatter;

public final class AddressMap extends SiMessageFormatter{

	public AddressMap(ChannelBuilder<?> paramChannelGroup){
		super(paramChannelGroup);
	}

	@Override
	public final String buildSendAddress(){
		return null;
	}

	@Override
	public final int resolveSendIndex(int paramInt){
		switch(source.channel.number){
			case 0:
			case 1:
				if(paramInt >= sourceConfig.mixType.length) return Preset.resolve(0, 104 + paramInt - sourceConfig.mixType.length);
				return Preset.resolve(0, 4 + paramInt);

			case 6:
			case 4:
				return Preset.resolve(0, 4 + sourceConfig.mixType.length + paramInt);
		}
		throw new RuntimeException("Invalid send index: " + paramInt);
	}

	@Override
	public final int resolveBase(){
		switch(source.channel.number){
			case 0:
			case 1:
				return Preset.resolve(0, 22);
			case 4:
			case 7:
				return Preset.resolve(0, 1);
			case 6:
				return Preset.resolve(0, 3);
			case 8:
				return Preset.resolve(0, 66);
		}
		return -1;
	}

	@Override
	public final int resolveRoot(){
		return resolveOffset(48);
	}

	@Override
	public final int resolveOffset(int paramInt){
		switch(source.channel.number){
			case 0:
				return Preset.resolve(0, paramInt + source.sequence);
			case 1:
				return Preset.resolve(0, paramInt + sourceConfig.inputType.length + source.sequence);
			case 4:
				return Preset.resolve(0, paramInt + sourceConfig.inputType.length + sourceConfig.auxType.length
						+ source.sequence);
			case 6:
				return Preset.resolve(0, paramInt + sourceConfig.inputType.length + sourceConfig.auxType.length
						+ sourceConfig.mixType.length + sourceConfig.matrixType.length + source.sequence);
			case 7:
				return Preset.resolve(0, paramInt + sourceConfig.inputType.length + sourceConfig.auxType.length
						+ sourceConfig.mixType.length + source.sequence);
		}
		return 0;
	}

	@Override
	public final String getChannelName(){
		switch(source.channel.number){
			case 0:
				return Preset.format(Preset.resolve(0, 44), 1 + source.sequence);
			case 1:
				return Preset.format(Preset.resolve(0, 44), 1 + source.sequence + sourceConfig.inputType.length);
			case 4:
				return Preset.format(Preset.resolve(0, 45), 1 + source.sequence);
			case 6:
				// Sequence 0 formats with 1 and sequence 1 formats with 3.
				return Preset.format(Preset.resolve(0, 46), 1 + (source.sequence == 1 ? 1 : 0) + source.sequence);
			case 7:
				return Preset.format(Preset.resolve(0, 45), 1 + source.sequence + sourceConfig.mixType.length);
		}
		return null;
	}

	@Override
	public final String getName(int paramInt){
		return null;
	}

	@Override
	public final String getParam(int paramInt){
		switch(source.channel.number){
			case 4:
				return Preset.format(Preset.resolve(0, 23 + source.sequence), 29 + paramInt);
			case 7:
				return Preset.format(Preset.resolve(0, 23 + sourceConfig.mixType.length + source.sequence), 29 + paramInt);
			case 6:
				return Preset.format(Preset.resolve(0, 42 + source.sequence), 29 + paramInt);
		}
		return null;
	}
}
