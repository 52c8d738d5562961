/*
 * Firmware profile for 2.10 to 2.16 that keeps DualGeqBlock's frEq flag, adds dcaSolo and builds
 * an AmixMixerApp instead.
 */
package blob.x32;

public class DcaSoloBlock extends DualGeqBlock {
    public DcaSoloBlock(blob.mixer15.Mixer mixer15, int i) {
        super(mixer15, i);
        // Flags accumulate down the subclass chain: each constructor calls super first, so a
        // subclass's putBoolean always runs after its parents'.
        settings.putBoolean("dcaSolo", true);
    }

    @Override
    public blob.mixer37.MixerBase<?> createMixer() {
        return new blob.mixerapp.AmixMixerApp(this);
    }

    @Override
    public blob.version3.VersionNumber[] getVersions() {
        return new blob.version3.VersionNumber[]{blob.version3.DottedVersion.of(2, 10), blob.version3.DottedVersion.of(2, 11), blob.version3.DottedVersion.of(2, 12), blob.version3.DottedVersion.of(2, 13), blob.version3.DottedVersion.of(2, 14), blob.version3.DottedVersion.of(2, 15), blob.version3.DottedVersion.of(2, 16)};
    }
}
