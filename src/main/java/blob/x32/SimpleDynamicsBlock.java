/*
 * Firmware profile for 2.1 to 2.3 that sets no feature flags and builds a SimpleMixerApp; it sits
 * outside the FrequencyEqBlock subclass chain.
 */
package blob.x32;

public final class SimpleDynamicsBlock extends blob.device10.PartBase {
    public SimpleDynamicsBlock(blob.mixer15.Mixer mixer15, int i) {
        super(mixer15, i);
    }

    @Override
    public final blob.mixer37.MixerBase<?> createMixer() {
        return new blob.mixerapp.SimpleMixerApp(this);
    }

    @Override
    public final blob.version3.VersionNumber[] getVersions() {
        return new blob.version3.VersionNumber[]{blob.version3.DottedVersion.of(2, 1), blob.version3.DottedVersion.of(2, 2), blob.version3.DottedVersion.of(2, 3)};
    }
}
