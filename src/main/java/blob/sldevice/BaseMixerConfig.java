/*
 * The default firmware description of the mixer. It lists three supported versions, 2.7.2 to
 * 2.8.2, and createMixer builds a MixerDevice bound to this config. ApMixerConfig inherits
 * createMixer unchanged because the method is final.
 */
package blob.sldevice;

import blob.mixer15.Mixer;
import blob.mixer37.MixerBase;
import blob.device10.PartBase;
import blob.slmixer.MixerDevice;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public class BaseMixerConfig extends PartBase {
  public BaseMixerConfig(Mixer mixer, int index) {
    super(mixer, index);
  }

  @Override
  public VersionNumber[] getVersions() {
    return new VersionNumber[] {
      DottedVersion.of(new int[] {2, 7, 2}),
      DottedVersion.of(new int[] {2, 8, 1}),
      DottedVersion.of(new int[] {2, 8, 2}),
    };
  }

  @Override
  public final MixerBase<?> createMixer() {
    return new MixerDevice(this);
  }
}
