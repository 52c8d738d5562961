/*
 * Unpacks a fixed-layout byte frame into the gain, dynamics and gate values of the engine's
 * channels, then tells listeners. The reader is rewound or skipped to fixed offsets between groups
 * of channels, so channels are decoded in a set order, not by index. Each channel takes 4 bytes,
 * or 8 when it has a `post` property. `decodeChannel` and `decodeParams` are shared with
 * subclasses that only change the order in `decode`.
 */
package blob.decoder;

import blob.buffer2.WireBuffer;
import blob.effect7.BaseEffect;
import blob.mixer31.AbstractMixer;
import blob.mixer32.ListenerHub;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.util.BitUtils;

public class SysexDecoder extends ListenerHub{

	protected final MixerBase<?> engine;
	protected final AbstractMixer layout;
	/**
	 * Reused across frames; each `decode` call points it at the new array with `setData`.
	 */
	protected WireBuffer bitReader = new WireBuffer(0);

	public SysexDecoder(MixerBase<?> paramMixerEngine){
		this.engine = paramMixerEngine;
		this.layout = paramMixerEngine.model;
	}

	/**
	 * Frames under 616 bytes are dropped without notice. The order is: channels 0 to 31, 16
	 * skipped bytes, 54 and 55, then any inputs past 31. After that come 56 to 59 at 288, 60 to 68
	 * at 476, and 69 to 73 each after 4 skipped bytes. Last are 78 and 79 at 572, then 74 to 77.
	 */
	public void decode(byte[] paramArrayOfByte){
		if(paramArrayOfByte.length < 616) return;
		bitReader.setData(paramArrayOfByte);
		int i, j;
		{
			for(i = 0, j = 32; i < j; i++) decodeChannel(engine.channels[i], bitReader);
			bitReader.skipRead(16);
		}
		decodeChannel(engine.channels[54], bitReader);
		decodeChannel(engine.channels[55], bitReader);
		j = layout.inputType.length;
		for(i = 32; i < j; i++) decodeChannel(engine.channels[i], bitReader);
		bitReader.setReadPos(288);
		for(i = 2, j = 6; i < j; i++) decodeChannel(engine.channels[54 + i], bitReader);
		bitReader.setReadPos(476);
		for(i = 0, j = 9; i < j; i++) decodeChannel(engine.channels[60 + i], bitReader);
		for(; i < 14; i++){
			bitReader.skipRead(4);
			decodeChannel(engine.channels[60 + i], bitReader);
		}
		bitReader.setReadPos(572);
		decodeChannel(engine.channels[78], bitReader);
		decodeChannel(engine.channels[79], bitReader);
		for(i = 0, j = 4; i < j; i++) decodeChannel(engine.channels[74 + i], bitReader);
		notifyListeners();
	}

	/** Tells the listeners that a frame was decoded. */
	protected final void finishDecode(){
		notifyListeners();
	}

	/**
	 * The extra level byte and its 3 padding bytes exist only for tracks whose `post` is set.
	 * Otherwise the next channel starts right after the four parameter bytes.
	 */
	protected final void decodeChannel(Track paramChannel, WireBuffer paramWireBufferView){
		decodeParams(paramChannel, paramWireBufferView);
		if(paramChannel.post != null){
			paramChannel.post.setValue(readGain(paramWireBufferView.readByte()));
			paramWireBufferView.skipRead(3);
		}
	}

	/**
	 * Byte 0 is a gain and byte 1 is ignored. Byte 2 is a gain for the dynamics inputs. Byte 3
	 * holds flags: bit 4 forces the pre level to 1.0, and when bit 1 is clear the gate gets -60
	 * (bit 0 set) or 0.
	 */
	protected final void decodeParams(Track paramChannel, WireBuffer paramWireBufferView){
		float f1 = readGain(paramWireBufferView.readByte());
		paramWireBufferView.readByte();
		float f2 = byteToGain(paramWireBufferView.readByte());
		{
			BaseEffect gate = paramChannel.getDynamics();
			if(gate != null) gate.inputs.setValue(f2);
		}
		byte b1;
		if(BitUtils.isBitSet(b1 = paramWireBufferView.readByte(), 4)) f1 = 1.0F;
		paramChannel.pre.setValue(f1);
		{
			BaseEffect gate = paramChannel.getGate();
			if((gate != null) && !BitUtils.isBitSet(b1, 1)){
				f1 = 0.0F;
				if(BitUtils.isBitSet(b1, 0)) f1 = -60.0F;
				else if(BitUtils.isBitSet(b1, 2)) f1 = 0.0F;
				gate.inputs.setValue(f1);
			}
		}
	}

	private static float byteToGain(byte paramByte){
		// Half a dB per step, downward. For example, 40 gives -20.0 and 255 gives -127.5.
		return (paramByte & 0xFF) / -2.0F;
	}

	protected float readGain(byte paramByte){
		return (paramByte & 0xFF) / -2.0F;
	}

	/**
	 * Note events are ignored.
	 */
	@Override
	public final void onNoteOn(int paramInt, int... paramVarArgs){
	}

	@Override
	public final void onNoteOff(int paramInt, int... paramVarArgs){
	}
}
