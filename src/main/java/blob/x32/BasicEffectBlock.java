/*
 * Firmware profile listed last by X32Model.getFirmwares: it sets no feature flags, builds a
 * StandardMixerApp and lists only version 1.15.
 */
package blob.x32;

public final class BasicEffectBlock extends blob.device10.PartBase {
    public BasicEffectBlock(blob.mixer15.Mixer mixer15, int i) {
        super(mixer15, i);
    }

    @Override
    public final blob.mixer37.MixerBase<?> createMixer() {
        return new blob.mixerapp.StandardMixerApp(this);
    }

    @Override
    public final blob.version3.VersionNumber[] getVersions() {
        return new blob.version3.VersionNumber[]{blob.version3.DottedVersion.of(1, 15)};
    }
}
