/*
 * Configuration part that builds a BaseSession mixer and declares one version, 2.0, whose label
 * field is set to "1.8".
 */
package blob.versionconfig;

import blob.basesession.BaseSession;
import blob.mixer37.MixerBase;
import blob.mixer15.Mixer;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;
import blob.device10.PartBase;

public final class VersionConfig extends PartBase {
	public VersionConfig(Mixer xyz, int index) {
		super(xyz, index);
	}

	@Override
	public final MixerBase<?> createMixer() {
		return new BaseSession(this);
	}

	@Override
	public final VersionNumber[] getVersions() {
		DottedVersion version = DottedVersion.of(2, 0);
		// The label is set on the instance returned by DottedVersion.of, so the version reports
		// "1.8" as its label while its number stays 2.0.
		version.label = "1.8";
		return new VersionNumber[] {
			version
		};
	}
}
