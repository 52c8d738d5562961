/*
 * Variant of EffectGroup that builds a CqDcaModel instead of a CqModel, reports version 1.2
 * instead of 1.1, and sets the dcaGrp flag in its settings.
 */
package blob.effects2;

import blob.cqmodel.CqDcaModel;
import blob.mixer15.Mixer;
import blob.mixer37.MixerBase;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public final class DcaGroup extends EffectGroup {
    public DcaGroup(Mixer model, int id) {
        super(model, id);
        // The flag is written after the base constructor returns.
        settings.putBoolean("dcaGrp", true);
    }

    @Override
    public MixerBase<?> createMixer() {
        return new CqDcaModel(this);
    }

    @Override
    public VersionNumber[] getVersions() {
        return new VersionNumber[]{DottedVersion.of(1, 2)};
    }
}
