/*
 * Firmware part of a Sonicview mixer: createMixer returns a new EffectProcessor bound to this
 * part, and getVersions lists the dotted versions 2.2 through 2.5.
 */
package blob.sonicview;

import blob.mixer37.MixerBase;
import blob.dynamics9.EffectProcessor;
import blob.mixer15.Mixer;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;
import blob.device10.PartBase;

public final class SonicviewSection extends PartBase {

public SonicviewSection(final Mixer mixer, final int index) {
super(mixer, index);
}

@Override
public final MixerBase<?> createMixer()
{
return new EffectProcessor(this);
}

@Override
public final VersionNumber[] getVersions()
{
return new VersionNumber[] {
DottedVersion.of(2, 2), DottedVersion.of(2, 3),
DottedVersion.of(2, 4), DottedVersion.of(2, 5), };
}
}
