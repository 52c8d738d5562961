/*
 * Adds a mixToMixSends of 8 and turns on auxPeq2 on top of the base firmware, keeping its
 * MixerSession. It reports version 1.6 with mode 1.
 */
package blob.wing2;

import blob.mixer15.Mixer;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public class ChannelMixSends extends ChannelBase {

	public ChannelMixSends(Mixer mixer, int index) {
		super(mixer, index);
		settings.putInt("mixToMixSends", 8);
		settings.putBoolean("auxPeq2", true);
	}

	@Override
	public VersionNumber[] getVersions() {
		DottedVersion version = DottedVersion.of(1, 6);
		version.mode = 1;
		return new VersionNumber[]{version};
	}
}
