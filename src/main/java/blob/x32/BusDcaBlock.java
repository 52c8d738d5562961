/*
 * Firmware profile for 4.6, 4.6.3 and 4.9 to 4.16 that inherits UsrRoutBlock's flags and mixer and
 * adds the busDca flag.
 */
package blob.x32;

public final class BusDcaBlock extends UsrRoutBlock {
    public BusDcaBlock(blob.mixer15.Mixer mixer15, int i) {
        super(mixer15, i);
        // This runs after super returns, so frEq, dcaSolo, lrFilter, amix, outInv and usrrout have
        // already been put by the parent constructors.
        settings.putBoolean("busDca", true);
    }

    @Override
    public final blob.version3.VersionNumber[] getVersions() {
        return new blob.version3.VersionNumber[]{blob.version3.DottedVersion.of(4, 6), blob.version3.DottedVersion.of(new int[]{4, 6, 3}), blob.version3.DottedVersion.of(4, 9), blob.version3.DottedVersion.of(4, 9), blob.version3.DottedVersion.of(4, 10), blob.version3.DottedVersion.of(4, 11), blob.version3.DottedVersion.of(4, 12), blob.version3.DottedVersion.of(4, 13), blob.version3.DottedVersion.of(4, 14), blob.version3.DottedVersion.of(4, 15), blob.version3.DottedVersion.of(4, 16)};
    }
}
