/*
 * Keeps the settings of the matrix-send firmware but runs a ProfileMixerSession. It reports the
 * single version 1.13 with mode 1.
 */
package blob.wing2;

import blob.mixer37.MixerBase;
import blob.mixer15.Mixer;
import blob.sessions.ProfileMixerSession;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public class ChannelBusSends extends ChannelMatrixSends {

	public ChannelBusSends(Mixer mixer, int index) {
		super(mixer, index);
	}

	@Override
	public MixerBase<?> createMixer() {
		return new ProfileMixerSession(this);
	}

	@Override
	public VersionNumber[] getVersions() {
		DottedVersion version = DottedVersion.of(1, 13);
		version.mode = 1;
		return new VersionNumber[]{
				version,
		};
	}
}
