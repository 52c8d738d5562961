package blob.profile;

import blob.siexp.SiExpressionDevice;

/**
 * Channel layout with 32 input, 4 aux, 14 mix, 4 matrix, 4 fxSend, 2 main and 8 DCA channels, with
 * slotCount left unset.
 */
public final class SiImpV2Profile extends SiExpressionDevice {

	public SiImpV2Profile() {
		inputType.length = 32;
		auxType.length = 4;
		mixType.length = 14;
		matrixType.length = 4;
		fxSendType.length = 4;
		mainType.length = 2;
		dcaType.length = 8;
		reindex();
	}

	@Override
	public final String describe() { return "siImpV2"; }
}
