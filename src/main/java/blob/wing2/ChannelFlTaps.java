/*
 * Adds "flT" as true and sets "up" to 32, after ChannelDcaSends has already written 24 for that
 * key. It reports versions 3.0.5 to 3.0.8 as three-part numbers.
 */
package blob.wing2;

import blob.mixer15.Mixer;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public class ChannelFlTaps extends ChannelLocalIo {

	public ChannelFlTaps(Mixer mixer, int index) {
		super(mixer, index);
		settings.putBoolean("flT", true);
		settings.putInt("up", 32);
	}

	@Override
	public VersionNumber[] getVersions() {
		return new VersionNumber[]{
				DottedVersion.of(new int[]{3, 0, 5}),
				DottedVersion.of(new int[]{3, 0, 6}),
				DottedVersion.of(new int[]{3, 0, 7}),
				DottedVersion.of(new int[]{3, 0, 8}),
		};
	}
}
