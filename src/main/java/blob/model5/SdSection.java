/*
 * Represents one part of an SD / Quantum console: it pairs the parent mixer and channel index with
 * a DocumentTool bound to this section, and reports 1.0 as its only version.
 */
package blob.model5;

import blob.mixer37.MixerBase;
import blob.mixer15.Mixer;
import blob.tool.DocumentTool;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;
import blob.device10.PartBase;

public final class SdSection extends PartBase
{
    public SdSection(Mixer parent, int channelIndex)
    {
        super(parent, channelIndex);
    }

    @Override
    public final MixerBase<?> createMixer()
    {
        return new DocumentTool(this);
    }

    @Override
    public final VersionNumber[] getVersions()
    {
        return new VersionNumber[]{DottedVersion.of(1, 0)};
    }
}
