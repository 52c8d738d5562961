/*
 * A firmware part whose mixer is a plugin controller built around this part. It reports one
 * version with numeric parts 1 and 0, shown under the label "1.8".
 */
package blob.siperf;

import blob.mixer37.MixerBase;
import blob.mixer15.Mixer;
import blob.plugin2.PluginController;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;
import blob.device10.PartBase;

public final class SiPerformerDevice extends PartBase {
    public SiPerformerDevice(Mixer owner, int id) {
        super(owner, id);
    }

    @Override
    public final MixerBase<?> createMixer() {
        return new PluginController(this);
    }

    @Override
    public final VersionNumber[] getVersions() {
        DottedVersion version = DottedVersion.of(1, 0);
        version.label = "1.8";
        return new VersionNumber[]{
                version
        };
    }
}
