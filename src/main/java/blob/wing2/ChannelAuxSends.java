/*
 * Firmware description that keeps the mix-send settings of its parent but runs a
 * TalkbackMixerSession. It reports versions 1.7, 1.8 and 1.9, each with mode set to 1.
 */
package blob.wing2;

import blob.mixer37.MixerBase;
import blob.mixer15.Mixer;
import blob.sessions.TalkbackMixerSession;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public class ChannelAuxSends extends ChannelMixSends {

	public ChannelAuxSends(Mixer mixer, int index) {
		super(mixer, index);
	}

	@Override
	public MixerBase<?> createMixer() {
		return new TalkbackMixerSession(this);
	}

	@Override
	public VersionNumber[] getVersions() {
		DottedVersion first = DottedVersion.of(1, 7);
		first.mode = 1;
		DottedVersion second = DottedVersion.of(1, 8);
		second.mode = 1;
		DottedVersion third = DottedVersion.of(1, 9);
		third.mode = 1;
		return new VersionNumber[]{
				first,
				second,
				third,
		};
	}
}
