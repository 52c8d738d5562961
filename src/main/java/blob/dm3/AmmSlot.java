/*
 * A DanteSlot that also flags its settings with "amm" and reports version 3.0 alone; at index 0 it
 * carries both flags.
 */
package blob.dm3;

import blob.mixer15.Mixer;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public final class AmmSlot extends DanteSlot {
	public AmmSlot(Mixer mixer, int index) {
		super(mixer, index);
		settings.putBoolean("amm", true);
	}

	@Override
	public final VersionNumber[] getVersions() {
		return new VersionNumber[]{
			DottedVersion.of(3, 0)
		};
	}
}
