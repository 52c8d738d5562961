/*
 * Firmware profile for 3.1, 3.4, 3.6 and 3.7 that adds lrFilter, amix and outInv on top of frEq
 * and dcaSolo; its createMixer returns AmixMixerApp just as DcaSoloBlock's does.
 */
package blob.x32;

public class LowResFilterBlock extends DcaSoloBlock {
    public LowResFilterBlock(blob.mixer15.Mixer mixer15, int i) {
        super(mixer15, i);
        settings.putBoolean("lrFilter", true);
        settings.putBoolean("amix", true);
        settings.putBoolean("outInv", true);
    }

    @Override
    public blob.mixer37.MixerBase<?> createMixer() {
        return new blob.mixerapp.AmixMixerApp(this);
    }

    @Override
    public blob.version3.VersionNumber[] getVersions() {
        return new blob.version3.VersionNumber[]{blob.version3.DottedVersion.of(3, 1), blob.version3.DottedVersion.of(3, 4), blob.version3.DottedVersion.of(3, 6), blob.version3.DottedVersion.of(3, 7)};
    }
}
