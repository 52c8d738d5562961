/*
 * Adds a dcaCount of 16 and an "up" value of 24 to the stereo-send settings, after all parent
 * constructors have run. It reports versions 2.0 and 2.1 with mode 1. Its FxMixerSession is
 * inherited and cannot be overridden.
 */
package blob.wing2;

import blob.mixer15.Mixer;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public class ChannelDcaSends extends ChannelStereoSends {

	public ChannelDcaSends(Mixer mixer, int index) {
		super(mixer, index);
		settings.putInt("dcaCount", 16);
		settings.putInt("up", 24);
	}

	@Override
	public VersionNumber[] getVersions() {
		DottedVersion first = DottedVersion.of(2, 0);
		first.mode = 1;
		DottedVersion second = DottedVersion.of(2, 1);
		second.mode = 1;
		return new VersionNumber[]{
				first,
				second,
		};
	}
}
