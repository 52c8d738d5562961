/*
 * Overrides the aux-send firmware to run an ExtendedMixerSession and keeps the inherited settings.
 * It reports versions 1.10 and 1.11, each with mode set to 1.
 */
package blob.wing2;

import blob.mixer37.MixerBase;
import blob.mixer15.Mixer;
import blob.sessions.ExtendedMixerSession;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public class ChannelDelaySends extends ChannelAuxSends {

	public ChannelDelaySends(Mixer mixer, int index) {
		super(mixer, index);
	}

	@Override
	public MixerBase<?> createMixer() {
		return new ExtendedMixerSession(this);
	}

	@Override
	public VersionNumber[] getVersions() {
		DottedVersion first = DottedVersion.of(1, 10);
		first.mode = 1;
		DottedVersion second = DottedVersion.of(1, 11);
		second.mode = 1;
		return new VersionNumber[]{
				first,
				second,
		};
	}
}
