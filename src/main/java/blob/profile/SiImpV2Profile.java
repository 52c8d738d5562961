package blob.profile;

import blob.siexp.SiExpressionDevice;

public final class SiImpV2Profile extends SiExpressionDevice {

	public SiImpV2Profile() {
		// computeStarts must run after every count is set, since the start offsets come from the
		// counts.
		inputs.count = 32;
		stereoInputs.count = 4;
		buses.count = 14;
		matrices.count = 4;
		effects.count = 4;
		mains.count = 2;
		dcas.count = 8;
		computeStarts();
	}

	@Override
	public final String describe() { return "siImpV2"; }
}
