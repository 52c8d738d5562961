/*
 * Ties the inherited mixer and count to a TrackController, passing itself to the controller, and
 * reports one supported version, 1.
 */
package blob.fairlight;

import blob.mixer37.MixerBase;
import blob.mixer15.Mixer;
import blob.device10.PartBase;
import blob.trackcontrol.TrackController;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public final class ProjectBlock extends PartBase {
    public ProjectBlock(Mixer mixer, int count) {
        super(mixer, count);
    }

    @Override
    public final MixerBase<?> createMixer() {
        return new TrackController(this);
    }

    @Override
    public final VersionNumber[] getVersions() {
        return new VersionNumber[]{DottedVersion.of(new int[]{1})};
    }
}
