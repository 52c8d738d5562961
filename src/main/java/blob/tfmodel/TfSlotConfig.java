/*
 * Stores the hac and inC counts for one TF format under the keys TfMixerDevice.buildConfig reads,
 * and creates the TfMixerDevice for this part.
 */
package blob.tfmodel;

import blob.mixer15.Mixer;
import blob.mixer37.MixerBase;
import blob.device10.PartBase;
import blob.tfdevice.TfMixerDevice;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

/**
 * Part config for the Yamaha TF series.
 *
 *   formatId 1 → hac=24, inC=40
 *   formatId 2 → hac=32, inC=40
 *   otherwise  → hac=16, inC=32
 */
public final class TfSlotConfig extends PartBase {

    public TfSlotConfig(Mixer mixer, int formatId) {
        super(mixer, formatId);

        // These defaults cover formatId 0 and every value other than 1 and 2.
        int hac  = 16;
        int chan = 32;

        if(formatId == 1) {
            hac  = 24;
            chan = 40;  // TF3
        } else if(formatId == 2) {
            hac  = 32;
            chan = 40;  // TF5
        }

        this.settings.putInt("hac",  hac);
        this.settings.putInt("inC", chan);
    }

    @Override
    public final MixerBase<?> createMixer() {
        return new TfMixerDevice(this);
    }

    @Override
    public final VersionNumber[] getVersions() {
        // The first of the four versions, 4.50, is the threshold TfMixerDevice.usesMuteMaster
        // compares against.
        return new VersionNumber[]{
            DottedVersion.of(4, 50),
            DottedVersion.of(4, 55),
            DottedVersion.of(4, 56),
            DottedVersion.of(4, 57),
        };
    }
}
