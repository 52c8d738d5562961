/*
 * Firmware profile for 3.7.9, 3.7.11, 3.7.12 and 3.8 to 3.14 that sets no new flag but builds a
 * UserRoutingMixerApp. createMixer is final, so UsrRoutBlock and BusDcaBlock below it build this
 * mixer too.
 */
package blob.x32;

public class RoutingBlock extends LowResFilterBlock {
    public RoutingBlock(blob.mixer15.Mixer mixer15, int i) {
        super(mixer15, i);
    }

    @Override
    public final blob.mixer37.MixerBase<?> createMixer() {
        return new blob.mixerapp.UserRoutingMixerApp(this);
    }

    @Override
    public blob.version3.VersionNumber[] getVersions() {
        return new blob.version3.VersionNumber[]{blob.version3.DottedVersion.of(new int[]{3, 7, 9}), blob.version3.DottedVersion.of(new int[]{3, 7, 11}), blob.version3.DottedVersion.of(new int[]{3, 7, 12}), blob.version3.DottedVersion.of(3, 8), blob.version3.DottedVersion.of(3, 9), blob.version3.DottedVersion.of(3, 10), blob.version3.DottedVersion.of(3, 11), blob.version3.DottedVersion.of(3, 12), blob.version3.DottedVersion.of(3, 13), blob.version3.DottedVersion.of(3, 14)};
    }
}
