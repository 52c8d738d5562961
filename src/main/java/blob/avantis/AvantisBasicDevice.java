/*
 * Avantis firmware variant with the lowest version numbers: it sets no settings flags, builds a
 * plain ChainEffect and matches only versions 1.11 and 1.13.
 */
package blob.avantis;

import blob.chain3.ChainEffect;
import blob.mixer37.MixerBase;
import blob.mixer15.Mixer;
import blob.device10.PartBase;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public final class AvantisBasicDevice extends PartBase {
    public AvantisBasicDevice(Mixer delegate, int index) {
        super(delegate, index);
    }

    @Override
    public final MixerBase<?> createMixer() {
        return new ChainEffect(this);
    }

    @Override
    public final VersionNumber[] getVersions() {
        return new VersionNumber[]{DottedVersion.of(1, 11), DottedVersion.of(1, 13)};
    }
}
