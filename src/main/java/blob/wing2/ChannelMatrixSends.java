/*
 * Overrides the delay-send firmware to run a FollowMixerSession and reports the single version
 * 1.12 with mode 1. Its settings come unchanged from its parents.
 */
package blob.wing2;

import blob.mixer37.MixerBase;
import blob.mixer15.Mixer;
import blob.sessions.FollowMixerSession;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public class ChannelMatrixSends extends ChannelDelaySends {

	public ChannelMatrixSends(Mixer mixer, int index) {
		super(mixer, index);
	}

	@Override
	public MixerBase<?> createMixer() {
		return new FollowMixerSession(this);
	}

	@Override
	public VersionNumber[] getVersions() {
		DottedVersion version = DottedVersion.of(1, 12);
		version.mode = 1;
		return new VersionNumber[]{
				version,
		};
	}
}
