/*
 * Channel layout with 8 slots, 64 input, 8 aux, 14 mix, 4 matrix, 4 fxSend, 2 main and 8 DCA
 * channels; reindex runs once all lengths are set.
 */
package blob.perfprofile;

import blob.siexp.SiExpressionDevice;

public final class SiPerfProfile extends SiExpressionDevice {

	public SiPerfProfile() {
		this.slotCount = 8;
		inputType.length = 64;
		auxType.length = 8;
		mixType.length = 14;
		matrixType.length = 4;
		fxSendType.length = 4;
		mainType.length = 2;
		dcaType.length = 8;
		reindex();
	}

	@Override
	public final String describe() { return "siperf1"; }
}
