/*
 * Represents one DM7 unit on a port. It creates a MixerChannel as its mixer model and lists the
 * firmware versions it accepts.
 */
package blob.yamaha2;

import blob.mixer37.MixerBase;
import blob.mixer15.Mixer;
import blob.track2.MixerChannel;
import blob.device10.PartBase;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public final class Dm7Unit extends PartBase
{
    public Dm7Unit(Mixer mixer, int portIndex)
    {
        super(mixer, portIndex);
    }

    @Override
    public MixerBase<?> createMixer()
    {
        return new MixerChannel(this);
    }

    @Override
    public VersionNumber[] getVersions()
    {
        // Eight versions: 1.70 through 1.76, then 1.78. 1.77 is not listed.
        return new VersionNumber[]{
                    DottedVersion.of(1, 70),
                    DottedVersion.of(1, 71),
                    DottedVersion.of(1, 72),
                    DottedVersion.of(1, 73),
                    DottedVersion.of(1, 74),
                    DottedVersion.of(1, 75),
                    DottedVersion.of(1, 76),
                    DottedVersion.of(1, 78),
        };
    }
}
