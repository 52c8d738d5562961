/*
 * A firmware part that creates a MixModule with itself as uplink and reports one supported
 * version, built from 1 and 0.
 */
package blob.dmixplugin;

import blob.dmixmodule.MixModule;
import blob.mixer15.Mixer;
import blob.mixer37.MixerBase;
import blob.device10.PartBase;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public final class MixSlot extends PartBase {
    public MixSlot(Mixer super1, int index) {
        super(super1, index);
    }

    @Override
    public final MixerBase<?> createMixer() {
        return new MixModule(this);
    }

    @Override
    public final VersionNumber[] getVersions() {
        return new VersionNumber[]{DottedVersion.of(1, 0)};
    }
}
