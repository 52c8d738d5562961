/*
 * The firmware part for QL mixers creates a DynamicsEffect as its mixer. It lists five supported
 * versions: 5.81, then 5.90 through 5.93.
 */
package blob.ql;

import blob.mixer37.MixerBase;
import blob.mixer15.Mixer;
import blob.device10.PartBase;
import blob.vj.DynamicsEffect;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public final class QlModule extends PartBase {

	public QlModule(Mixer chain, int index) {
		super(chain, index);
	}

	@Override
	public final MixerBase<?> createMixer() {
		return new DynamicsEffect(this);
	}

	@Override
	public final VersionNumber[] getVersions() {
		// Each call builds a new array.
		return new VersionNumber[] {
						DottedVersion.of(5, 81),
						DottedVersion.of(5, 90),
						DottedVersion.of(5, 91),
						DottedVersion.of(5, 92),
						DottedVersion.of(5, 93),
		};
	}
}
