/*
 * A firmware unit that reports exactly one supported version, 1.1, and opens a new ProjectSession
 * bound to itself whenever createMixer is called.
 */
package blob.qu5;

import blob.mixer37.MixerBase;
import blob.mixer15.Mixer;
import blob.device10.PartBase;
import blob.mixer.session.ProjectSession;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public final class Qu5Unit extends PartBase {

    public Qu5Unit(Mixer mixer, int i) {
        super(mixer, i);
    }

    @Override
    public final VersionNumber[] getVersions() {
        return new VersionNumber[]{DottedVersion.of(1, 1)};
    }

    @Override
    public final MixerBase<?> createMixer() {
        return new ProjectSession(this);
    }
}
