/*
 * Part for 1.6.x firmware. It builds a MixerDeviceDirectOut editor, lists fourteen versions from
 * 1.6.0 through 1.6.13, and turns on two settings flags at construction.
 */
package blob.sq;

import blob.mixer15.Mixer;
import blob.mixer37.MixerBase;
import blob.mixer38.MixerDeviceDirectOut;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public final class Sq6Device extends Sq5Device {
	public Sq6Device(Mixer base, int part) {
		super(base, part);
		// These flags are written only after the superclass constructors return, so any work those
		// constructors do sees the settings before the flags are set.
		settings.putBoolean("mtxM", true);
		settings.putBoolean("sqd", true);
	}

	@Override
	public final MixerBase<?> createMixer() {
		return new MixerDeviceDirectOut(this);
	}

	@Override
	public final VersionNumber[] getVersions() {
		return new VersionNumber[] {
			DottedVersion.of(1, 6, 0),
			DottedVersion.of(1, 6, 1),
			DottedVersion.of(1, 6, 2),
			DottedVersion.of(1, 6, 3),
			DottedVersion.of(1, 6, 4),
			DottedVersion.of(1, 6, 5),
			DottedVersion.of(1, 6, 6),
			DottedVersion.of(1, 6, 7),
			DottedVersion.of(1, 6, 8),
			DottedVersion.of(1, 6, 9),
			DottedVersion.of(1, 6, 10),
			DottedVersion.of(1, 6, 11),
			DottedVersion.of(1, 6, 12),
			DottedVersion.of(1, 6, 13),
		};
	}
}
