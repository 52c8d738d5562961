/*
 * Part for 1.5.x firmware. It inherits Sq4Device's constructor path but overrides both members, so
 * it uses MixerDeviceSimple and reports fourteen versions, 1.5.0 through 1.5.13.
 */
package blob.sq;

import blob.mixer15.Mixer;
import blob.mixer37.MixerBase;
import blob.mixer38.MixerDeviceSimple;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public class Sq5Device extends Sq4Device {
	public Sq5Device(Mixer base, int part) {
		super(base, part);
	}

	@Override
	public MixerBase<?> createMixer() {
		// Overrides the parent so that Sq4Device's MixerDevice is never built for this part.
		return new MixerDeviceSimple(this);
	}

	@Override
	public VersionNumber[] getVersions() {
		return new VersionNumber[] {
			DottedVersion.of(1, 5, 0),
			DottedVersion.of(1, 5, 1),
			DottedVersion.of(1, 5, 2),
			DottedVersion.of(1, 5, 3),
			DottedVersion.of(1, 5, 4),
			DottedVersion.of(1, 5, 5),
			DottedVersion.of(1, 5, 6),
			DottedVersion.of(1, 5, 7),
			DottedVersion.of(1, 5, 8),
			DottedVersion.of(1, 5, 9),
			DottedVersion.of(1, 5, 10),
			DottedVersion.of(1, 5, 11),
			DottedVersion.of(1, 5, 12),
			DottedVersion.of(1, 5, 13),
		};
	}
}
