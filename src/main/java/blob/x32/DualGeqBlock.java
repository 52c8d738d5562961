/*
 * Firmware profile for 2.5 to 2.8 that adds no flag of its own, so it keeps frEq from
 * FrequencyEqBlock, and builds an ExtendedMixerApp.
 */
package blob.x32;

public class DualGeqBlock extends FrequencyEqBlock {
    public DualGeqBlock(blob.mixer15.Mixer mixer15, int i) {
        super(mixer15, i);
    }

    @Override
    public blob.mixer37.MixerBase<?> createMixer() {
        return new blob.mixerapp.ExtendedMixerApp(this);
    }

    @Override
    public blob.version3.VersionNumber[] getVersions() {
        return new blob.version3.VersionNumber[]{blob.version3.DottedVersion.of(2, 5), blob.version3.DottedVersion.of(2, 6), blob.version3.DottedVersion.of(2, 7), blob.version3.DottedVersion.of(2, 8)};
    }
}
