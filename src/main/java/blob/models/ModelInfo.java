/*
 * Base firmware part that sets only the sbc flag and creates a plain MixerDevice.
 */
package blob.models;

import blob.device9.MixerDevice;
import blob.mixer37.MixerBase;
import blob.mixer15.Mixer;
import blob.device10.PartBase;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public final class ModelInfo
        extends PartBase {
    public ModelInfo(Mixer part, int n) {
        super(part, n);
        this.settings.putBoolean("sbc", true);
    }

    @Override
    public final MixerBase<?> createMixer() {
        return new MixerDevice(this);
    }

    @Override
    public final VersionNumber[] getVersions() {
        // Lists eight supported versions, each built by ofHex with first argument 1 and second
        // argument 147 through 154.
        return new VersionNumber[]{DottedVersion.ofHex(1, 147), DottedVersion.ofHex(1, 148), DottedVersion.ofHex(1, 149), DottedVersion.ofHex(1, 150), DottedVersion.ofHex(1, 151), DottedVersion.ofHex(1, 152), DottedVersion.ofHex(1, 153), DottedVersion.ofHex(1, 154)};
    }
}
