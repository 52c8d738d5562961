/*
 * A firmware part for the mixer. It builds a DynamicsEffect bound to itself as its mixer model and
 * reports the firmware versions it covers.
 */
package blob.cl;

import blob.mixer37.MixerBase;
import blob.vj.DynamicsEffect;
import blob.mixer15.Mixer;
import blob.device10.PartBase;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public final class ClParams extends PartBase {

    public ClParams(Mixer mixer, int sel) {
        super(mixer, sel);
    }

    @Override
    public final MixerBase<?> createMixer() {
        return new DynamicsEffect(this);
    }

    @Override
    public final VersionNumber[] getVersions() {
        // A new array is built on each call. It lists five dotted versions, from 5.81 to 5.93, in
        // ascending order.
        return new VersionNumber[] {
                DottedVersion.of(5, 81),
                DottedVersion.of(5, 90),
                DottedVersion.of(5, 91),
                DottedVersion.of(5, 92),
                DottedVersion.of(5, 93)
        };
    }
}
