/*
 * Firmware profile for 2.4 only, and base of the chain of later profiles; it sets frEq and builds
 * a ProcessedMixerApp.
 */
package blob.x32;

public class FrequencyEqBlock extends blob.device10.PartBase {
    public FrequencyEqBlock(blob.mixer15.Mixer mixer15, int i) {
        super(mixer15, i);
        settings.putBoolean("frEq", true);
    }

    @Override
    public blob.mixer37.MixerBase<?> createMixer() {
        return new blob.mixerapp.ProcessedMixerApp(this);
    }

    @Override
    public blob.version3.VersionNumber[] getVersions() {
        return new blob.version3.VersionNumber[]{blob.version3.DottedVersion.of(2, 4)};
    }
}
