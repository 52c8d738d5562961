/*
 * Describes the part for 1.4.x firmware: it builds a MixerDevice editor and reports five versions,
 * 1.4.0 through 1.4.4.
 */
package blob.sq;

import blob.mixer15.Mixer;
import blob.mixer37.MixerBase;
import blob.mixer38.MixerDevice;
import blob.device10.PartBase;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public class Sq4Device extends PartBase {
	public Sq4Device(Mixer base, int part) {
		super(base, part);
	}

	@Override
	public MixerBase<?> createMixer() {
		return new MixerDevice(this);
	}

	@Override
	public VersionNumber[] getVersions() {
		// A new array is built on every call, so callers may modify it freely.
		return new VersionNumber[] {
			DottedVersion.of(1, 4, 0),
			DottedVersion.of(1, 4, 1),
			DottedVersion.of(1, 4, 2),
			DottedVersion.of(1, 4, 3),
			DottedVersion.of(1, 4, 4),
		};
	}
}
