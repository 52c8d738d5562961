/*
 * Root firmware description of the chain: it creates a plain MixerSession and reports versions 1.2
 * to 1.5, none of which gets a mode set, unlike the 1.6 to 2.2 versions of its subclasses.
 */
package blob.wing2;

import blob.mixer37.MixerBase;
import blob.mixer15.Mixer;
import blob.sessions.MixerSession;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;
import blob.device10.PartBase;

public class ChannelBase extends PartBase {

	public ChannelBase(Mixer mixer, int index) {
		super(mixer, index);
	}

	@Override
	public MixerBase<?> createMixer() {
		return new MixerSession(this);
	}

	@Override
	public VersionNumber[] getVersions() {
		return new VersionNumber[]{DottedVersion.of(1, 2), DottedVersion.of(1, 3), DottedVersion.of(1, 4), DottedVersion.of(1, 5)};
	}
}
