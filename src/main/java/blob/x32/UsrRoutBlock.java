/*
 * Firmware profile for 4.0 to 4.5, including 4.3.5, 4.4.1 and 4.4.2, that adds usrrout to every
 * flag RoutingBlock inherits and keeps its UserRoutingMixerApp.
 */
package blob.x32;

public class UsrRoutBlock extends RoutingBlock {
    public UsrRoutBlock(blob.mixer15.Mixer mixer15, int i) {
        super(mixer15, i);
        settings.putBoolean("usrrout", true);
    }

    @Override
    public blob.version3.VersionNumber[] getVersions() {
        return new blob.version3.VersionNumber[]{blob.version3.DottedVersion.of(4, 0), blob.version3.DottedVersion.of(4, 1), blob.version3.DottedVersion.of(4, 2), blob.version3.DottedVersion.of(4, 3), blob.version3.DottedVersion.of(new int[]{4, 3, 5}), blob.version3.DottedVersion.of(4, 4), blob.version3.DottedVersion.of(new int[]{4, 4, 1}), blob.version3.DottedVersion.of(new int[]{4, 4, 2}), blob.version3.DottedVersion.of(4, 5)};
    }
}
