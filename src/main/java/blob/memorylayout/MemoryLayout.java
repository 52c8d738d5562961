/*
 * Fixes the channel-group sizes: 32 inputs, 4 stereo aux, 14 mixes, 4 matrices, 4 FX sends and 2
 * mains.
 */
package blob.memorylayout;

import blob.siexp.SiExpressionDevice;

public final class MemoryLayout extends SiExpressionDevice{

	public MemoryLayout(){
		this.slotCount = 0;

		this.inputType.length = 32;
		this.auxType.length = 4;
		this.auxType.stereo = true;
		this.mixType.length = 14;
		this.matrixType.length = 4;
		this.fxSendType.length = 4;
		this.mainType.length = 2;

		// Runs after every length is set, so it sees the final sizes.
		reindex();
	}

	@Override
	public final String describe(){
		return "sicomp";
	}
}
