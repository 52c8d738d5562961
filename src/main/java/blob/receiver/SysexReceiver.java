/*
 * Decodes the same 616-byte frame as its parent. It finds channels through the group `start`
 * offsets and lengths of the engine model, not through fixed indices. Inputs and aux are read from
 * byte 0, mix buses from 476, and the mains and then the matrices from 572.
 */
package blob.receiver;

import blob.decoder.SysexDecoder;
import blob.synth.SynthEngine;

public final class SysexReceiver extends SysexDecoder{

	public SysexReceiver(SynthEngine paramEngine){
		super(paramEngine);
	}

	@Override
	public final void decode(byte[] paramArrayOfByte){
		if(paramArrayOfByte.length < 616) return;
		bitReader.setData(paramArrayOfByte);
		int i, j;
		{
			// All inputs, then all aux strips, are read back to back from the start of the frame.
			int k = engine.model.inputType.length + engine.model.auxType.length;
			for(i = 0; i < k; i++) decodeChannel(engine.channels[i], bitReader);
		}
		bitReader.setReadPos(476);
		// Only the first nine mix buses are packed without gaps.
		j = engine.model.mixType.start + 9;
		for(i = engine.model.mixType.start; i < j; i++) decodeChannel(engine.channels[i], bitReader);
		{
			// the remaining mix buses are each preceded by 4 bytes
			int k = engine.model.mixType.start + engine.model.mixType.length;
			for(i = j; i < k; i++){
				bitReader.skipRead(4);
				decodeChannel(engine.channels[i], bitReader);
			}
		}
		bitReader.setReadPos(572);
		// Reads the two main channels, then the matrices straight after them.
		decodeChannel(engine.channels[engine.model.mainType.start], bitReader);
		decodeChannel(engine.channels[engine.model.mainType.start + 1], bitReader);
		{
			int k = engine.model.matrixType.start + engine.model.matrixType.length;
			for(i = engine.model.matrixType.start; i < k; i++) decodeChannel(engine.channels[i], bitReader);
		}
		notifyListeners();
	}
}
