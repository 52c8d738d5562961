/*
 * Last link of the firmware chain, so it carries every earlier setting plus "dg" and "c2" set to
 * true. It reports three-part versions 3.1.0 to 3.1.3.
 */
package blob.wing2;

import blob.mixer15.Mixer;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public final class ChannelDgSends extends ChannelFlTaps {

	public ChannelDgSends(Mixer mixer, int index) {
		super(mixer, index);
		settings.putBoolean("dg", true);
		settings.putBoolean("c2", true);
	}

	@Override
	public final VersionNumber[] getVersions() {
		return new VersionNumber[]{
				DottedVersion.of(new int[]{3, 1, 0}),
				DottedVersion.of(new int[]{3, 1, 1}),
				DottedVersion.of(new int[]{3, 1, 2}),
				DottedVersion.of(new int[]{3, 1, 3})
		};
	}
}
