/*
 * Firmware part for the ufx line that creates an ExtDevice. It is not final, so GtgModelInfo
 * reuses its constructor flags and overrides its mixer and versions.
 */
package blob.models;

import blob.device9.ExtDevice;
import blob.mixer37.MixerBase;
import blob.mixer15.Mixer;
import blob.device10.PartBase;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public class UfxModelInfo
        extends PartBase {
    public UfxModelInfo(Mixer part, int n) {
        super(part, n);
        this.settings.putBoolean("sbc", true);
        this.settings.putBoolean("ufx", true);
    }

    @Override
    public MixerBase<?> createMixer() {
        return new ExtDevice(this);
    }

    @Override
    public VersionNumber[] getVersions() {
        // Lists five versions, passed to ofHex as 2 with 0 through 4.
        return new VersionNumber[]{DottedVersion.ofHex(2, 0), DottedVersion.ofHex(2, 1), DottedVersion.ofHex(2, 2), DottedVersion.ofHex(2, 3), DottedVersion.ofHex(2, 4)};
    }
}
