package blob.setup;

import blob.device10.PartBase;
import blob.mixer15.Mixer;
import blob.mixer37.MixerBase;
import blob.plugin3.PluginMainProcessor;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

/**
 * The one firmware part of the iLive: it builds the rack's processor, whose channel layout
 * follows the part's index (the iDR model).
 */
public final class MixerSetup extends PartBase {

    public MixerSetup(Mixer mixer, int index) {
        super(mixer, index);
    }

    @Override
    public final MixerBase<?> createMixer() {
        return new PluginMainProcessor(this);
    }

    /**
     * A single entry, 1.0 (the tree names no iLive firmware): the catalog and firmware selection
     * need at least one version per part.
     */
    @Override
    public final VersionNumber[] getVersions() {
        return new VersionNumber[]{DottedVersion.of(1, 0)};
    }
}
