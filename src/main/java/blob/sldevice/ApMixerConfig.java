/*
 * A firmware variant of BaseMixerConfig. It sets the boolean "ap" setting to true at construction,
 * the same key ReverbParams.findModule reads. It also replaces the base list of versions with its
 * own eight, 3.1.0 through 3.5.0.
 */
package blob.sldevice;

import blob.mixer15.Mixer;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public final class ApMixerConfig extends BaseMixerConfig {
  public ApMixerConfig(Mixer mixer, int index) {
    super(mixer, index);
    settings.putBoolean("ap", true);
  }

  @Override
  public final VersionNumber[] getVersions() {
    return new VersionNumber[] {
      DottedVersion.of(new int[] {3, 1, 0}),
      DottedVersion.of(new int[] {3, 1, 1}),
      DottedVersion.of(new int[] {3, 1, 2}),
      DottedVersion.of(new int[] {3, 1, 3}),
      DottedVersion.of(new int[] {3, 2, 0}),
      DottedVersion.of(new int[] {3, 3, 0}),
      DottedVersion.of(new int[] {3, 4, 0}),
      DottedVersion.of(new int[] {3, 5, 0}),
    };
  }
}
