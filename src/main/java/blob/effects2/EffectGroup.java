/*
 * Part that builds a CqModel bound to itself and reports version 1.1. DcaGroup extends it and
 * changes only the model it builds and the version it reports.
 */
package blob.effects2;

import blob.cqmodel.CqModel;
import blob.mixer15.Mixer;
import blob.mixer37.MixerBase;
import blob.device10.PartBase;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public class EffectGroup extends PartBase
{
    public EffectGroup(Mixer model, int id)
    {
        super(model, id);
    }

    @Override
    public MixerBase<?> createMixer()
    {
        // The new model gets this part as its constructor argument.
        return new CqModel(this);
    }

    @Override
    public VersionNumber[] getVersions()
    {
        return new VersionNumber[]{DottedVersion.of(1, 1)};
    }
}
