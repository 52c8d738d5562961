/*
 * Decodes a fixed-layout parameter dump into the session engine's channels, always using the same
 * block counts. Blocks 0–35 are read first. Reading then jumps to position 476 for 14 mix
 * channels, the last five each preceded by a skip of 4. At 572 it reads two main channels and four
 * matrix channels, then calls finishDecode.
 */
package blob.blockreader;

import blob.session2.SessionV2;
import blob.decoder.SysexDecoder;

public final class ParamBlockReader extends SysexDecoder {

	/**
	 * Start indices of the mix, main and matrix ranges in engine.channels, read once from the
	 * session model when the reader is built.
	 */
	private final int uBase, yBase, xBase;

	public ParamBlockReader(SessionV2 v2) {
		super(v2);
		uBase = v2.model.mixType.start;
		yBase = v2.model.mainType.start;
		xBase = v2.model.matrixType.start;
	}

	@Override
	public final void decode(byte[] sysex) {
		// Shorter messages are dropped without touching any channel or calling finishDecode.
		if (sysex.length < 616) return;
		bitReader.setData(sysex);
		for (int block = 0; block < 36; block++) {
			decodeChannel(engine.channels[block], bitReader);
		}
		bitReader.setReadPos(476);
		for (int block = 0; block < 9; block++) {
			decodeChannel(engine.channels[uBase + block], bitReader);
		}
		for (int block = 9; block < 14; block++) {
			bitReader.skipRead(4);
			decodeChannel(engine.channels[uBase + block], bitReader);
		}
		bitReader.setReadPos(572);
		decodeChannel(engine.channels[yBase], bitReader);
		decodeChannel(engine.channels[yBase + 1], bitReader);
		for (int block = 0; block < 4; block++) {
			decodeChannel(engine.channels[xBase + block], bitReader);
		}
		finishDecode();
	}
}
