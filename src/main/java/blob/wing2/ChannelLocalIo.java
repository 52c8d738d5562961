/*
 * Turns on chToMtx, aChDly and mV2, and writes mixToMixSends as 16 after ChannelMixSends has
 * written 8. It sets localIo to 24 only for index 1 or 2. Its versions are 2.2 with mode 1 and
 * 3.0.1 to 3.0.4.
 */
package blob.wing2;

import blob.mixer15.Mixer;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public class ChannelLocalIo extends ChannelDcaSends {

	public ChannelLocalIo(Mixer mixer, int index) {
		super(mixer, index);
		settings.putBoolean("chToMtx", true);
		settings.putBoolean("aChDly", true);
		settings.putBoolean("mV2", true);
		settings.putInt("mixToMixSends", 16);
		if (index == 1 || index == 2)
			settings.putInt("localIo", 24);
	}

	@Override
	public VersionNumber[] getVersions() {
		DottedVersion first = DottedVersion.of(2, 2);
		first.mode = 1;
		return new VersionNumber[]{
				first,
				DottedVersion.of(new int[]{3, 0, 1}),
				DottedVersion.of(new int[]{3, 0, 2}),
				DottedVersion.of(new int[]{3, 0, 3}),
				DottedVersion.of(new int[]{3, 0, 4})
		};
	}
}
