/*
 * Configuration part that builds a SessionV2 mixer bound to itself and declares a single supported
 * version, 2.0.
 */
package blob.config4;

import blob.mixer37.MixerBase;
import blob.mixer15.Mixer;
import blob.session2.SessionV2;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;
import blob.device10.PartBase;

public final class SessionConfigV2 extends PartBase {

	public SessionConfigV2(Mixer mixer, int i) {
		super(mixer, i);
	}

	@Override
	public final MixerBase<?> createMixer() {
		// Every call builds a new session.
		return new SessionV2(this);
	}

	@Override
	public final VersionNumber[] getVersions() {
		return new VersionNumber[] {
			DottedVersion.of(2, 0)
		};
	}
}
