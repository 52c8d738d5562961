package blob.perfprofile;

import blob.siexp.SiExpressionDevice;

public final class SiPerfProfile extends SiExpressionDevice {

	public SiPerfProfile() {
		// Slot count is set here along with the counts, before computeStarts.
		this.slotCount = 8;
		inputs.count = 64;
		stereoInputs.count = 8;
		buses.count = 14;
		matrices.count = 4;
		effects.count = 4;
		mains.count = 2;
		dcas.count = 8;
		// Starts depend on all counts, so this call comes last.
		computeStarts();
	}

	@Override
	public final String describe() { return "siperf1"; }
}
