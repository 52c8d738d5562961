/*
 * Decodes a parameter dump into the engine's channels, taking its channel indices and most counts
 * from the layout. Inputs and aux channels are interleaved in the stream: inputs 0–31, aux 0–3,
 * the remaining inputs, then aux 4–7. Mix, main and matrix blocks follow at positions 476 and 572.
 * finishDecode runs only after every block has been read.
 */
package blob.blockreaderv1;

import blob.basesession.BaseSession;
import blob.decoder.SysexDecoder;

public final class BlockReaderV1 extends SysexDecoder {

	public BlockReaderV1(BaseSession baseSession) {
		super(baseSession);
	}

	@Override
	public final void decode(byte[] sysex) {
		// Messages under 616 bytes are ignored and leave every channel as it was.
		if (sysex.length < 616) return;
		bitReader.setData(sysex);
		for (int block = 0; block < 32; block++) {
			decodeChannel(engine.channels[block], bitReader);
		}
		for (int block = 0; block < 4; block++) {
			decodeChannel(engine.channels[layout.auxType.start + block], bitReader);
		}
		// With 64 inputs, as in SiPerfProfile, this reads inputs 32–63. With 32 or fewer inputs
		// the loop reads nothing.
		int goEqBlock = layout.inputType.length;
		for (int block = 32; block < goEqBlock; block++) {
			decodeChannel(engine.channels[block], bitReader);
		}
		for (int block = 4; block < 8; block++) {
			decodeChannel(engine.channels[layout.auxType.start + block], bitReader);
		}
		bitReader.setReadPos(476);
		int startBlock = layout.mixType.start;
		int noOfBlocks = layout.mixType.length;
		for (int block = 0; block < 9; block++) {
			decodeChannel(engine.channels[startBlock + block], bitReader);
		}
		// Every mix block from index 9 on is preceded by skipRead(4). With 14 mix channels that
		// means five skipped gaps, for mix blocks 9–13.
		for (int block = 9; block < noOfBlocks; block++) {
			bitReader.skipRead(4);
			decodeChannel(engine.channels[startBlock + block], bitReader);
		}
		bitReader.setReadPos(572);
		int start = layout.mainType.start;
		decodeChannel(engine.channels[start], bitReader);
		decodeChannel(engine.channels[start + 1], bitReader);
		int returnStart = layout.matrixType.start;
		int fxCount = layout.matrixType.length;
		for (int block = 0; block < fxCount; block++) {
			decodeChannel(engine.channels[returnStart + block], bitReader);
		}
		finishDecode();
	}
}
