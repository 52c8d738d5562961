/*
 * Firmware part for the gTg line that inherits the sbc and ufx flags set by UfxModelInfo's
 * constructor, adds three settings of its own and makes AltDevice its mixer.
 */
package blob.models;

import blob.device9.AltDevice;
import blob.mixer37.MixerBase;
import blob.mixer15.Mixer;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public final class GtgModelInfo
        extends UfxModelInfo {
    public GtgModelInfo(Mixer part, int n) {
        super(part, n);
        this.settings.putBoolean("gTg", true);
        this.settings.putInt("pv", 2);
        this.settings.putBoolean("cs", true);
    }

    @Override
    public final MixerBase<?> createMixer() {
        return new AltDevice(this);
    }

    @Override
    public final VersionNumber[] getVersions() {
        // Replaces the inherited version list with three versions, passed to ofHex as 2 with 17,
        // 18 and 19.
        return new VersionNumber[]{DottedVersion.ofHex(2, 17), DottedVersion.ofHex(2, 18), DottedVersion.ofHex(2, 19)};
    }
}
