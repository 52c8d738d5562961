/*
 * Runs an FxMixerSession, and because createMixer is final here, every later firmware in the chain
 * uses it too. It reports version 1.14 with mode 1.
 */
package blob.wing2;

import blob.mixer37.MixerBase;
import blob.mixer15.Mixer;
import blob.sessions.FxMixerSession;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public class ChannelStereoSends extends ChannelBusSends {

	public ChannelStereoSends(Mixer mixer, int index) {
		super(mixer, index);
	}

	@Override
	public final MixerBase<?> createMixer() {
		return new FxMixerSession(this);
	}

	@Override
	public VersionNumber[] getVersions() {
		DottedVersion version = DottedVersion.of(1, 14);
		version.mode = 1;
		return new VersionNumber[]{
				version,
		};
	}
}
